/*
 * Serves a CORBA factory whose createFactory answers only the profiler activation implementation
 * name, giving null for any other, and caches one reference per object name so repeated calls
 * share a servant; each servant prints only when its state flips, so a repeated start or stop
 * stays silent.
 */
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLPOA;
import com.lanvebex.catweb.base.catlet.model.CATProfilerActivationIDLPOA;

import java.util.Hashtable;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Stand-in for the watched server, which can't be had here: a CORBA server on 127.0.0.1 that
 * offers its global factory under the corbaloc key
 * com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL, and through it profiler activation
 * objects that print each change of their state.
 * Usage: WatchedServerStandIn port
 */
public class WatchedServerStandIn extends CATGlobalFactoryIDLPOA {
    
    private Hashtable profilers = new Hashtable();
    
    public synchronized org.omg.CORBA.Object createFactory(String implementationName, String objectName) {
        if(!"CATProfilerActivationIDLImplementation".equals(implementationName))
            return null;
        org.omg.CORBA.Object profiler = (org.omg.CORBA.Object)profilers.get(objectName);
        if(null == profiler) {
            try {
                profiler = _default_POA().servant_to_reference(new ProfilerActivation(objectName));
            }
            catch(Exception e) {
                throw new org.omg.CORBA.INTERNAL(e.toString());
            }
            profilers.put(objectName, profiler);
        }
        return profiler;
    }
    
    static class ProfilerActivation extends CATProfilerActivationIDLPOA {
        private String name;
        private boolean profiling = false;
        
        ProfilerActivation(String name) {
            this.name = name;
        }
        
        public synchronized void startProfiling() {
            if(!profiling)
                System.out.println(name + ": profiling started");
            profiling = true;
        }
        
        public synchronized void stopProfiling() {
            if(profiling)
                System.out.println(name + ": profiling stopped");
            profiling = false;
        }
    }
    
    public static void main(String[] args) throws Exception {
        Properties props = new Properties();
        props.setProperty("OAIAddr", "127.0.0.1");
        props.setProperty("OAPort", args[0]);
        ORB orb = ORB.init(args, props);
        POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        poa.the_POAManager().activate();
        org.omg.CORBA.Object factory = poa.servant_to_reference(new WatchedServerStandIn());
        ((org.jacorb.orb.ORB)orb).addObjectKey("com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL",
                                               orb.object_to_string(factory));
        System.out.println("Watched server stand-in listening on 127.0.0.1:" + args[0]);
        orb.run();
    }
}
