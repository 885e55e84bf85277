/*
 * Tests ServerPerfoDialog from outside: it calls the dialog's update and add methods as
 * ServerPerfoExample does, fires AWT events at its buttons and checkboxes, and reads its private
 * labels by reflection. JUnit builds a new test instance per method, so each test starts with a
 * fresh dialog. Servers registered in CorbaServer's static table stay for the whole run, so each
 * test uses its own ID. The profiling tests reach a server over CORBA, one of them in a child JVM
 * that prints each profiling change it sees.
 */
package com.lanvebex.catweb.base.perfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.base.catlet.model._CATGlobalFactoryIDLStub;
import com.lanvebex.catweb.base.util.CorbaServer;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.Test;
import org.omg.CORBA.TRANSIENT;

/**
 * Drives the dialog through its buttons and boxes, and reads what its labels show. Needs a display
 * (Xvfb): an AWT Dialog can't be built headless.
 */
public class ServerPerfoDialogTest {
    
    private Frame frame = new Frame();
    /**
     * No test registers this ID, so CorbaServer.get gives null for it and the title falls back to
     * the ID.
     */
    private ServerPerfoDialog dialog = new ServerPerfoDialog(frame, "unregistered-id");
    
    @Test
    public void titleNamesRegisteredShellElseIdAndCountersStartEmpty() throws Exception {
        new CorbaServer("title-id", "catShell", "127.0.0.1:1");
        assertEquals("Perfo for catShell", new ServerPerfoDialog(frame, "title-id").getTitle());
        assertEquals("Perfo for unregistered-id", dialog.getTitle());
        assertEquals("0", text("outTotal"));
        assertEquals("0 ms", text("timeCurrent"));
        assertEquals("0", text("nbRequestTotalLabel"));
        // Empty rows show the values of ServerRequest's no-argument form: "---" for names, 0 for
        // sizes.
        assertArrayEquals(new String[] {"---", "---", "---", "---", "---"}, column("topInterfaceNameList"));
        assertArrayEquals(new String[] {"0", "0", "0", "0", "0"}, column("topOutputList"));
    }
    
    @Test
    public void sizesAndBusyTimeAddToTotalAndCurrentRows() throws Exception {
        // Each sum passes Integer.MAX_VALUE (2147483647): 2000000000 + 2000000000 must show
        // 4000000000, so counters that wrapped as an int would fail here. The total and the
        // current row both receive every update.
        dialog.updateInSize(2000000000);
        dialog.updateInSize(2000000000);
        dialog.updateOutSize(2000000000);
        dialog.updateOutSize(2000000001);
        dialog.updateServerTime(5);
        dialog.updateServerTime(7);
        assertEquals("4000000000", text("inTotal"));
        assertEquals("4000000000", text("inCurrent"));
        assertEquals("4000000001", text("outTotal"));
        assertEquals("4000000001", text("outCurrent"));
        assertEquals("12 ms", text("timeTotal"));
        assertEquals("12 ms", text("timeCurrent"));
    }
    
    @Test
    public void launchTimeIsReplacedNotAdded() throws Exception {
        // 100 then 40 must show 40 ms: a later launch time overwrites the earlier one rather than
        // adding to it.
        dialog.updateServerLaunchTime(100);
        dialog.updateServerLaunchTime(40);
        assertEquals("40 ms", text("launchTotal"));
    }
    
    @Test
    public void requestsAreCountedAndTheFiveLargestOutputsRanked() throws Exception {
        // Six requests for five rows: the smallest output, 1, falls off, the rest appear largest
        // first, and each operation name stays beside its own size.
        int[] outSizes = {3, 9, 1, 7, 5, 4};
        for(int i = 0; i < outSizes.length; i++)
            dialog.addRequestForServer(new ServerRequest("Itf", "op" + outSizes[i], 0, outSizes[i], 0));
        assertEquals("6", text("nbRequestTotalLabel"));
        assertEquals("6", text("nbRequestCurrentLabel"));
        assertArrayEquals(new String[] {"9", "7", "5", "4", "3"}, column("topOutputList"));
        assertArrayEquals(new String[] {"op9", "op7", "op5", "op4", "op3"}, column("topOperationNameList"));
    }
    
    @Test
    public void radioBoxesSwitchTheRanking() throws Exception {
        // Each request leads in a different field (a by output 3, b by input 3, c by time 30), so
        // each box gives its own order, and the two unused rows keep their placeholders.
        dialog.addRequestForServer(new ServerRequest("Itf", "a", 1, 3, 20));
        dialog.addRequestForServer(new ServerRequest("Itf", "b", 3, 1, 10));
        dialog.addRequestForServer(new ServerRequest("Itf", "c", 2, 2, 30));
        assertArrayEquals(new String[] {"a", "c", "b", "---", "---"}, column("topOperationNameList"));
        tick(dialog, "Top Input Size", true);
        assertArrayEquals(new String[] {"b", "c", "a", "---", "---"}, column("topOperationNameList"));
        tick(dialog, "Top Time Spent", true);
        assertArrayEquals(new String[] {"c", "a", "b", "---", "---"}, column("topOperationNameList"));
        assertArrayEquals(new String[] {"30 ms", "20 ms", "10 ms", "0 ms", "0 ms"}, column("topTimeSpentList"));
    }
    
    @Test
    public void resetCurrentKeepsTotalsAndTopList() throws Exception {
        dialog.addRequestForServer(new ServerRequest("Itf", "a", 1, 3, 20));
        // addRequestForServer does not feed the size and time counters (inTotal below would
        // otherwise be 2), so the test calls the update methods too, as ServerPerfoExample does
        // per line.
        dialog.updateInSize(1);
        dialog.updateOutSize(3);
        dialog.updateServerTime(20);
        click("Reset Current");
        assertEquals("0", text("inCurrent"));
        assertEquals("0", text("outCurrent"));
        assertEquals("0 ms", text("timeCurrent"));
        assertEquals("0", text("nbRequestCurrentLabel"));
        assertEquals("1", text("inTotal"));
        assertEquals("20 ms", text("timeTotal"));
        assertEquals("1", text("nbRequestTotalLabel"));
        assertEquals("a", column("topOperationNameList")[0]);
        dialog.updateInSize(2);
        assertEquals("2", text("inCurrent"));
    }
    
    @Test
    public void resetTopListKeepsTheTotalRequestCount() throws Exception {
        dialog.addRequestForServer(new ServerRequest("Itf", "a", 1, 3, 20));
        dialog.addRequestForServer(new ServerRequest("Itf", "b", 3, 1, 10));
        // The request counter survives the reset and goes on from 2 to 3, while the cleared list
        // ranks only requests added afterwards.
        click("Reset Top List");
        assertArrayEquals(new String[] {"---", "---", "---", "---", "---"}, column("topOperationNameList"));
        assertEquals("2", text("nbRequestTotalLabel"));
        dialog.addRequestForServer(new ServerRequest("Itf", "c", 2, 2, 30));
        assertEquals("3", text("nbRequestTotalLabel"));
        assertArrayEquals(new String[] {"c", "---", "---", "---", "---"}, column("topOperationNameList"));
    }
    
    /**
     * Each readLine below blocks until the child prints, and it prints only on a real change of
     * profiling state, so the limit ends the test if a message never comes.
     */
    @Test(timeout = 60000)
    public void profilingBoxStartsAndStopsProfilingOnTheServer() throws Exception {
        int port = freePort();
        // Runs WatchedServerStandIn in a new JVM with the same Java home and class path, so it
        // finds the same CORBA classes; only its stdout is read.
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "WatchedServerStandIn", String.valueOf(port))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            // Waiting for this line means the child's ORB is listening before the dialog tries to
            // reach it.
            assertEquals("Watched server stand-in listening on 127.0.0.1:" + port, out.readLine());
            new CorbaServer("profiled-id", "profiled", "127.0.0.1:" + port);
            ServerPerfoDialog profiled = new ServerPerfoDialog(frame, "profiled-id");
            tick(profiled, "Activate profiling on server", true);
            // The prefix is the object name the dialog asked the factory for; the child's factory
            // answers only CATProfilerActivationIDLImplementation, so the line also shows that
            // implementation was requested.
            assertEquals("CATCSBProfAct: profiling started", out.readLine());
            tick(profiled, "Activate profiling on server", false);
            assertEquals("CATCSBProfAct: profiling stopped", out.readLine());
        }
        finally {
            server.destroy();
        }
    }
    
    /**
     * Asserts nothing: it passes if these ticks end within the limit without an exception, for a
     * server with no listener, for the unregistered ID of the field dialog, and for a factory
     * whose call fails.
     */
    @Test(timeout = 60000)
    public void profilingBoxDoesNothingWhenTheServerIsUnknownDoesNotAnswerOrFails() throws Exception {
        new CorbaServer("silent-id", "silent", "127.0.0.1:" + freePort());
        ServerPerfoDialog silent = new ServerPerfoDialog(frame, "silent-id");
        tick(silent, "Activate profiling on server", true);
        tick(silent, "Activate profiling on server", false);
        tick(dialog, "Activate profiling on server", true);
        // The override avoids the network: its factory stub throws TRANSIENT, an unchecked CORBA
        // system exception. The superclass constructor still registers this object, so the dialog
        // gets it from CorbaServer.get.
        new CorbaServer("failing-id", "failing", "127.0.0.1:1") {
            public org.omg.CORBA.Object resolveCorbaObject(String interfaceName) {
                return new _CATGlobalFactoryIDLStub() {
                    public org.omg.CORBA.Object createFactory(String implementationName, String objectName) {
                        throw new TRANSIENT();
                    }
                };
            }
        };
        tick(new ServerPerfoDialog(frame, "failing-id"), "Activate profiling on server", true);
    }
    
    private static int freePort() throws Exception {
        // Port 0 lets the system pick an unbound port; try-with-resources closes the socket before
        // the number is returned, so another process can bind it.
        try(ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
    
    private String text(String labelField) throws Exception {
        return ((Label)field(labelField)).getText();
    }
    
    private String[] column(String labelsField) throws Exception {
        Label[] labels = (Label[])field(labelsField);
        String[] texts = new String[labels.length];
        for(int i = 0; i < labels.length; i++)
            texts[i] = labels[i].getText();
        return texts;
    }
    
    /**
     * Reads only from the field dialog, so text and column cannot check the other dialogs the
     * tests build.
     */
    private Object field(String name) throws Exception {
        Field field = ServerPerfoDialog.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(dialog);
    }
    
    private void click(String label) {
        Button button = (Button)find(dialog, label);
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
    }
    
    /**
     * Checkbox.setState fires no ItemEvent, so the listener is reached by dispatching one by hand;
     * the state is set first so it agrees with SELECTED or DESELECTED in the event.
     */
    private static void tick(ServerPerfoDialog target, String label, boolean state) {
        Checkbox box = (Checkbox)find(target, label);
        box.setState(state);
        box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, label,
                                        state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    }
    
    /**
     * Depth-first search through nested containers for the first Button or Checkbox with exactly
     * this label; with no match it gives null and the caller's dispatchEvent fails.
     */
    private static Component find(Container parent, String label) {
        for(Component child : parent.getComponents()) {
            if(child instanceof Button && label.equals(((Button)child).getLabel())
               || child instanceof Checkbox && label.equals(((Checkbox)child).getLabel()))
                return child;
            if(child instanceof Container) {
                Component found = find((Container)child, label);
                if(null != found)
                    return found;
            }
        }
        return null;
    }
}
