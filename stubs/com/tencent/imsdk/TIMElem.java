// Stand-in for the Tencent IM SDK (served by TIMManager's in-process IM): the base of a message
// element; tell the kinds apart with instanceof TIMCustomElem / TIMTextElem.
package com.tencent.imsdk;

public class TIMElem {
}
