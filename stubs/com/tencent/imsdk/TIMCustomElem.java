// Stand-in for the Tencent IM SDK (served by TIMManager's in-process IM): a custom element with
// data, desc and ext.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {

    private byte[] data;
    private String desc;
    private byte[] ext;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public byte[] getExt() {
        return ext;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }
}
