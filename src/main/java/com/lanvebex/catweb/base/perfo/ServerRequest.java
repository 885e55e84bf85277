package com.lanvebex.catweb.base.perfo;

/**
 * One request handled by a server, as the perfo dialog counts and ranks it. The no-argument form
 * is the placeholder row of the top list.
 */
public class ServerRequest {
    
    public String interfaceName = "---";
    public String operation     = "---";
    public int    inSize  = 0;
    public int    outSize = 0;
    public long   requestTotalTime = 0;
    
    public ServerRequest() {
    }
    
    public ServerRequest(String interfaceName, String operation, int inSize, int outSize, long requestTotalTime) {
        this.interfaceName = interfaceName;
        this.operation = operation;
        this.inSize = inSize;
        this.outSize = outSize;
        this.requestTotalTime = requestTotalTime;
    }
}
