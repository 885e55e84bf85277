package com.lanvebex.catweb.base.util;

import java.util.Hashtable;

import org.omg.CORBA.ORB;

/**
 * A server the tool knows, registered by its ID when it is created. Its CORBA objects are reached
 * at corbaloc:iiop:<address>/<IDL interface's Java name>, through one ORB shared by all servers.
 */
public class CorbaServer {
    
    private static Hashtable servers = new Hashtable();
    private static ORB orb;
    
    private String shell;
    private String address;
    
    /**
     * @param address host:port of the server
     */
    public CorbaServer(String id, String shell, String address) {
        this.shell = shell;
        this.address = address;
        servers.put(id, this);
    }
    
    /**
     * @return the server registered under that ID, or null when it is unknown
     */
    public static CorbaServer get(String id) {
        return (CorbaServer)servers.get(id);
    }
    
    public String getShell() {
        return shell;
    }
    
    private static synchronized ORB getORB() {
        if(null == orb)
            orb = ORB.init(new String[0], null);
        return orb;
    }
    
    /**
     * @return the object the server offers under that interface, narrowed by its Helper, or null
     *         when the server does not answer or does not offer it
     */
    public org.omg.CORBA.Object resolveCorbaObject(String interfaceName) {
        try {
            org.omg.CORBA.Object ref = getORB().string_to_object("corbaloc:iiop:" + address + "/" + interfaceName);
            Class helper = Class.forName(interfaceName + "Helper");
            return (org.omg.CORBA.Object)helper.getMethod("narrow", org.omg.CORBA.Object.class).invoke(null, ref);
        }
        catch(Exception e) {
            return null;
        }
    }
}
