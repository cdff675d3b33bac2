package com.syledor.tapatalkpro.net;

/**
 * A forum call's answer: the method called, the decoded XML-RPC value, whether the call succeeded
 * and whether the body could not be read as XML-RPC at all.
 */
public final class EngineResponse {
    private String method;
    /**
     * The decoded value's type depends on the method, so callers must cast it.
     */
    private Object response;
    private boolean success;
    private boolean parseError;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isParseError() {
        return parseError;
    }

    /**
     * EngineForumCallback fills this from the XML-RPC result's isCloudFlare flag; it is separate
     * from success.
     */
    public void setIsParseError(boolean parseError) {
        this.parseError = parseError;
    }
}
