/*
 * Reply envelope that fastjson fills in BaseCallback; success picks the handler.
 */
package com.rendalio.user.framework.network;

import java.io.Serializable;

public class Result implements Serializable {
    public boolean success;
    public String msg;
    public Object obj;
    public Object attributes;
}
