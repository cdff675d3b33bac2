package com.syledor.xmlrpc;

/**
 * A forum's XML-RPC answer as read by XmlRpc.read.
 */
public final class XmlRpcResult {
    /** The decoded value: a struct as a Map, an array as a List, base64 as byte[]; a fault's struct. */
    public Object resulObject;
    /** Neither a fault nor a struct whose "result" is false. */
    public boolean isSuccess;
    /** The body was not XML-RPC at all, such as a page put in front of the forum. */
    public boolean isCloudFlare;
}
