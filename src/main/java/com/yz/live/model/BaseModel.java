package com.yz.live.model;

/**
 * 接口返回的外层结构 {"result":1,"msg":"...","data":...}。
 * result 1 成功，0 失败（msg 给用户看），-1 token 无效；data 保留 "data" 成员的原始 JSON 文本，
 * 调用方再用 gson.fromJson(data, X.class) 解析。
 */
public class BaseModel {
    public int result;
    public String msg;
    public String data;
}
