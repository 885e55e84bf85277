/*
 * Shows live performance figures for one server, picked by the ID given to the constructor, in an
 * AWT dialog, and lets the user turn profiling on that server on or off. Callers push figures
 * through the public update methods and addRequestForServer. Each update adds to a never-reset
 * total and a resettable "current" counter, then rewrites the matching labels. Every recorded
 * request is kept in requestsList, and sortAndDisplayResult rebuilds a fixed-size top table from
 * that list, ranked by whichever of three radio checkboxes is selected. The profiling checkbox
 * reaches the server through a CORBA profiler object that is created on first use and kept in
 * _profObj.
 */
package com.lanvebex.catweb.base.perfo;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATProfilerActivationIDL;
import com.lanvebex.catweb.base.catlet.model.CATProfilerActivationIDLHelper;
import com.lanvebex.catweb.base.util.CorbaServer;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
 * The dialog is its own listener. actionPerformed handles the two reset buttons, and
 * itemStateChanged handles the profiling checkbox and the three ranking radio boxes.
 */
final class ServerPerfoDialog extends Dialog implements ActionListener, ItemListener {
   
    /**
     * Key passed to CorbaServer.get, both for the title and for looking up the server when
     * profiling is first toggled.
     */
    private String serverID;
    
    /**
     * One layout and one constraints object are shared by every top-level component. Settings left
     * in gbc by one component carry over to the next unless they are reassigned.
     */
    private GridBagLayout gbl;
    private GridBagConstraints gbc;
    
    private Label outTotal, inTotal, timeTotal;
    private Label outCurrent, inCurrent, timeCurrent;
    private Label launchTotal;
    
    private Label nbRequestTotalLabel, 
                  nbRequestCurrentLabel;
    
    private Button resetCurrentButton;
    private Button   resetTopButton;
    
    private Checkbox topIn;
    private Checkbox topOut;
    private Checkbox topTime;
    
    /**
     * The totals count from construction and are never cleared. nbRequestTotal holds only the
     * requests removed by Reset Top List, not the ones still in requestsList.
     */
    private long outTotalSize = 0;
    private long inTotalSize  = 0;
    private long   buzyTotalTime = 0;
    private int    nbRequestTotal = 0;
    
    /**
     * The current counters are zeroed by Reset Current. Together they form the second row of
     * figures.
     */
    private long outCurrentSize = 0;
    private long inCurrentSize  = 0;
    private long   buzyCurrentTime = 0;
    private int    nbRequestCurrent = 0;
    
    /**
     * Holds every request added since the last Reset Top List. It starts with capacity 100 and
     * grows without limit. The three getTop methods scan all of it on each call.
     */
    private Vector requestsList;
    
    /**
     * Fixes the number of rows in the top table. It is read when constructTopPanel sizes the label
     * arrays and again by each getTop method and sortAndDisplayResult.
     */
    private int    topNb = 5;
    private Label[]   topInterfaceNameList;
    private Label[]   topOperationNameList;
    private Label[] topOutputList;
    private Label[] topInputList;
    private Label[] topTimeSpentList;

    private Checkbox _profilingBox;
    /**
     * Stays null until the first profiling toggle succeeds in resolving it. After that the same
     * reference is reused for every start and stop.
     */
    private CATProfilerActivationIDL _profObj;
    
    /**
     * Builds a grid with header row 0, totals row 1, current row 2, request counts in rows 3 to 5,
     * the ranking choice in row 6 and the top table from row 7. The title shows the server's shell
     * when CorbaServer knows the ID, otherwise the raw ID.
     */
    public ServerPerfoDialog(Frame aFrame, String serverId) {
        super(aFrame);
        serverID = serverId;
        String serverName = serverID;
        CorbaServer server = CorbaServer.get(serverId);
        if(null != server)
            serverName = server.getShell();
        setTitle("Perfo for "+serverName);
        requestsList = new Vector(100);
        gbl = new GridBagLayout();
        gbc = new GridBagConstraints();
        setLayout(gbl);
        
        _profilingBox=new Checkbox("Activate profiling on server", false);
        _profilingBox.addItemListener(this);
        gbc.gridx=0; gbc.gridy=0;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        // setConstraints stores a copy of gbc, so gbc can be changed and reused for the next
        // component without moving earlier ones.
        gbl.setConstraints(_profilingBox, gbc);
        add(_profilingBox);
        
        Label outHeader = new Label("out size");
        gbc.gridx=2; gbc.gridy=0;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(outHeader, gbc);
        add(outHeader);
        
        Label inHeader = new Label("in size");
        gbc.gridx=3; gbc.gridy=0;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(inHeader, gbc);
        add(inHeader);
        
        Label timeHeader = new Label("time buzy");
        gbc.gridx=4; gbc.gridy=0;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(timeHeader, gbc);
        add(timeHeader);
        
        Label launchTimeHeader = new Label("launch");
        gbc.gridx=5; gbc.gridy=0;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(launchTimeHeader, gbc);
        add(launchTimeHeader);
        
        Label totalRowName = new Label("total");
        gbc.gridx=1; gbc.gridy=1;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(totalRowName, gbc);
        add(totalRowName);
        
        outTotal = new Label("0");
        gbc.gridx=2; gbc.gridy=1;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(outTotal, gbc);
        add(outTotal);
        
        inTotal = new Label("0");
        gbc.gridx=3; gbc.gridy=1;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(inTotal, gbc);
        add(inTotal);
        
        timeTotal = new Label("0 ms");
        gbc.gridx=4; gbc.gridy=1;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(timeTotal, gbc);
        add(timeTotal);
        
        launchTotal = new Label("0 ms");
        gbc.gridx=5; gbc.gridy=1;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(launchTotal, gbc);
        add(launchTotal);
        
        Label currentRowName = new Label("current");
        gbc.gridx=1; gbc.gridy=2;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(currentRowName, gbc);
        add(currentRowName);
        
        outCurrent = new Label("0");
        gbc.gridx=2; gbc.gridy=2;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(outCurrent, gbc);
        add(outCurrent);
        
        inCurrent = new Label("0");
        gbc.gridx=3; gbc.gridy=2;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(inCurrent, gbc);
        add(inCurrent);
        
        timeCurrent = new Label("0 ms");
        gbc.gridx=4; gbc.gridy=2;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(timeCurrent, gbc);
        add(timeCurrent);
        
        Label launchCurrent = new Label("0 ms");
        gbc.gridx=5; gbc.gridy=2;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(launchCurrent, gbc);
        add(launchCurrent);
        
        resetCurrentButton = new Button("Reset Current");
        gbc.gridx=6; gbc.gridy=1;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(resetCurrentButton, gbc);
        add(resetCurrentButton);
        resetCurrentButton.addActionListener(this);
        
        resetTopButton = new Button("Reset Top List");
        gbc.gridx=6; gbc.gridy=2;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(resetTopButton, gbc);
        add(resetTopButton);
        resetTopButton.addActionListener(this);
        
        Label nbRequestHeader = new Label("number of request");
        gbc.gridx=2; gbc.gridy=3;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        // REMAINDER makes this header span to the end of its row. Because gbc is shared, the
        // following components must set gridwidth back to 1 or they would span too.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(nbRequestHeader, gbc);
        add(nbRequestHeader);
        
        Label nbRequestTotalRowName = new Label("total");
        gbc.gridx=1; gbc.gridy=4;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = 1;
        gbl.setConstraints(nbRequestTotalRowName, gbc);
        add(nbRequestTotalRowName);
        
        nbRequestTotalLabel = new Label("0");
        gbc.gridx=2; gbc.gridy=4;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        // Each count value spans the rest of its row, so the next row-name label resets gridwidth
        // to 1 again.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(nbRequestTotalLabel, gbc);
        add(nbRequestTotalLabel);
        
        Label nbRequestCurrentRowName = new Label("current");
        gbc.gridx=1; gbc.gridy=5;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = 1;
        gbl.setConstraints(nbRequestCurrentRowName, gbc);
        add(nbRequestCurrentRowName);
        
        nbRequestCurrentLabel = new Label("0");
        gbc.gridx=2; gbc.gridy=5;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(nbRequestCurrentLabel, gbc);
        add(nbRequestCurrentLabel);
        
        // The radio boxes share one CheckboxGroup, so only one ranking is active at a time. The
        // output-size ranking starts selected.
        Container aPanel = new Panel();
        gbc.gridx=1; gbc.gridy=6;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(aPanel, gbc);
        add(aPanel);
        CheckboxGroup topChoiceGroup = new CheckboxGroup();
        aPanel.setLayout(new GridLayout(1, 3));
        topOut = new Checkbox("Top OutputSize", topChoiceGroup, true);
        topOut.addItemListener(this);
        aPanel.add(topOut);
        topIn = new Checkbox("Top Input Size", topChoiceGroup, false);
        topIn.addItemListener(this);
        aPanel.add(topIn);
        topTime = new Checkbox("Top Time Spent", topChoiceGroup, false);
        topTime.addItemListener(this);
        aPanel.add(topTime);
        topChoiceGroup.setSelectedCheckbox(topOut);
        
        // Must run after the radio boxes exist. It also inherits the anchor WEST and fill BOTH
        // that gbc already holds.
        constructTopPanel();
        
        validate();
    }
    
    /**
     * Adds a nested panel with its own GridBagLayout below everything else. Row 0 holds headers,
     * and rows 1 to topNb each hold five labels in the same column order as the headers. Rows
     * start as "---" or "0" placeholders until the first sortAndDisplayResult. anchor, fill and
     * span are set once on topGbc and reused by every later label.
     */
    private void constructTopPanel() {
        Container aPanel = new Panel();
        gbc.gridx=0; gbc.gridy=7;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(aPanel, gbc);
        add(aPanel);
        
        GridBagLayout topGbl = new GridBagLayout();
        GridBagConstraints topGbc = new GridBagConstraints();
        aPanel.setLayout(topGbl);
        
        Label interfaceHeader = new Label("Interface");
        topGbc.gridx = 0; topGbc.gridy=0;
        topGbc.gridwidth = 1; topGbc.gridheight=1;
        topGbc.anchor = GridBagConstraints.WEST;
        topGbc.fill = GridBagConstraints.BOTH;
        topGbl.setConstraints(interfaceHeader, topGbc);
        aPanel.add(interfaceHeader);
        
        Label operationHeader = new Label("Operation");
        topGbc.gridx = 1; topGbc.gridy=0;
        topGbl.setConstraints(operationHeader, topGbc);
        aPanel.add(operationHeader);
        
        Label outputHeader = new Label("out size");
        topGbc.gridx = 2; topGbc.gridy=0;
        topGbl.setConstraints(outputHeader, topGbc);
        aPanel.add(outputHeader);
        
        Label inputHeader = new Label("in size");
        topGbc.gridx = 3; topGbc.gridy=0;
        topGbl.setConstraints(inputHeader, topGbc);
        aPanel.add(inputHeader);
        
        Label timeHeader = new Label("time buzy");
        topGbc.gridx = 4; topGbc.gridy=0;
        topGbl.setConstraints(timeHeader, topGbc);
        aPanel.add(timeHeader);
        
        topInterfaceNameList  = new Label[topNb];
        topOperationNameList  = new Label[topNb];
        topOutputList = new Label[topNb];
        topInputList  = new Label[topNb];
        topTimeSpentList = new Label[topNb];
        for(int line = 0; line < topNb; line++) {
            topInterfaceNameList[line] = new Label("---");
            topGbc.gridx = 0; topGbc.gridy=line+1;
            topGbl.setConstraints(topInterfaceNameList[line], topGbc);
            aPanel.add(topInterfaceNameList[line]);
            topOperationNameList[line] = new Label("---");
            topGbc.gridx = 1; topGbc.gridy=line+1;
            topGbl.setConstraints(topOperationNameList[line], topGbc);
            aPanel.add(topOperationNameList[line]);
            topOutputList[line] = new Label("0");
            topGbc.gridx = 2; topGbc.gridy=line+1;
            topGbl.setConstraints(topOutputList[line], topGbc);
            aPanel.add(topOutputList[line]);
            topInputList[line] = new Label("0");
            topGbc.gridx = 3; topGbc.gridy=line+1;
            topGbl.setConstraints(topInputList[line], topGbc);
            aPanel.add(topInputList[line]);
            topTimeSpentList[line] = new Label("0");
            topGbc.gridx = 4; topGbc.gridy=line+1;
            topGbl.setConstraints(topTimeSpentList[line], topGbc);
            aPanel.add(topTimeSpentList[line]);
        }
    }
    
    /**
     * Reset Current clears only the current byte, time and request counters, and leaves totals
     * untouched. Reset Top List empties the request list but keeps the overall request count.
     */
    public void actionPerformed(ActionEvent event) {
        if(event.getSource() == resetCurrentButton) {
            inCurrentSize = outCurrentSize = 0;
            buzyCurrentTime = 0;
            inCurrent.setText("0");
            inCurrent.invalidate();
            inCurrent.validate();
            outCurrent.setText("0");
            outCurrent.invalidate();
            outCurrent.validate();
            timeCurrent.setText("0 ms");
            timeCurrent.invalidate();
            timeCurrent.validate();
            nbRequestCurrent = 0;
            updateNbRequest();
        }
        else if(event.getSource() == resetTopButton) {
            // The list size is folded into nbRequestTotal before the list is cleared, so the
            // displayed total stays the same. For example, with 7 listed and 3 already folded, the
            // count becomes 10 with an empty list, and updateNbRequest still shows 0+10=10.
            nbRequestTotal += requestsList.size();
            requestsList.removeAllElements();
            // With the list empty, the table is redrawn with the placeholder ServerRequest entries
            // that the getTop methods seed.
            sortAndDisplayResult(); 
            updateNbRequest();
        }
    }
    
    /**
     * Adds an int amount to both long counters, then rewrites and revalidates the two labels so
     * their width can follow longer numbers.
     */
    public void updateInSize(int theNewInSize) {
        inTotalSize += theNewInSize;
        inCurrentSize += theNewInSize;
        inTotal.setText(String.valueOf(inTotalSize));
        inCurrent.setText(String.valueOf(inCurrentSize));
        inTotal.invalidate();
        inTotal.validate();
        inCurrent.invalidate();
        inCurrent.validate();
    }
    
    public void updateOutSize(int theNewOutSize)    {
        outTotalSize += theNewOutSize;
        outCurrentSize += theNewOutSize;
        outTotal.setText(String.valueOf(outTotalSize));
        outCurrent.setText(String.valueOf(outCurrentSize));
        outTotal.invalidate();
        outTotal.validate();
        outCurrent.invalidate();
        outCurrent.validate();
    }
    
    /**
     * Busy time is summed the same way as the sizes and shown with an " ms" suffix.
     */
    public void updateServerTime(long newTime) {
        buzyTotalTime += newTime;
        buzyCurrentTime += newTime;
        timeTotal.setText(String.valueOf(buzyTotalTime) + " ms");
        timeCurrent.setText(String.valueOf(buzyCurrentTime) + " ms");
        timeTotal.invalidate();
        timeTotal.validate();
        timeCurrent.invalidate();
        timeCurrent.validate();
    }
    
    /**
     * Unlike the other updates, this replaces the shown launch time instead of adding to it. No
     * field keeps the value.
     */
    public void updateServerLaunchTime(long newTime) {
        launchTotal.setText(String.valueOf(newTime) + " ms");
        launchTotal.invalidate();
        launchTotal.validate();
    }
    
    /**
     * Each add re-ranks the whole list, so its cost grows with the list length times topNb.
     */
    public void addRequestForServer(ServerRequest newRequest) {
        requestsList.addElement(newRequest);
        nbRequestCurrent++;
        sortAndDisplayResult();
        updateNbRequest();
    }
    
    /**
     * Keeps a descending array of topNb slots seeded with new ServerRequest objects. For each
     * request, it walks the slots and takes the first slot whose time is less than or equal to its
     * own. Later entries shift down one place, and the last one drops off. A request below every
     * slot is skipped. If fewer than topNb requests qualify, seed objects remain in the trailing
     * slots.
     */
    public ServerRequest[] getTopInTotalTime() {
        ServerRequest[] aResult = new ServerRequest[topNb];
        for(int init = 0; init < topNb; init++)
            aResult[init] = new ServerRequest();
        boolean found = false; 
        int index = 0; int i;
        for(i = 0; i < requestsList.size(); i++) {
            ServerRequest request = (ServerRequest)(requestsList.elementAt(i));
            index = 0; found = false;
            while((index < topNb) && (!found)) {
                // Using >= places a later request ahead of an earlier equal one. For example, with
                // seeds below these values, times 4, 9, 4 end as [9, second 4, first 4, seed,
                // seed].
                if(request.requestTotalTime >= aResult[index].requestTotalTime) {
                    found = true;
                    // Shifting runs from the end toward index, so each slot is copied before it is
                    // overwritten.
                    for(int shift = topNb-1; shift > index; shift--)
                        aResult[shift] = aResult[shift-1];
                    aResult[index] = request;
                }
                else index++;
            }
        }
        return aResult;
    }
    
    /**
     * Same insertion ranking as getTopInTotalTime, keyed on outSize instead of requestTotalTime.
     */
    public ServerRequest[] getTopInOutputSize() {
        ServerRequest[] aResult = new ServerRequest[topNb];
        for(int init = 0; init < topNb; init++)
            aResult[init] = new ServerRequest();
        boolean found = false; 
        int index = 0; int i;
        for(i = 0; i < requestsList.size(); i++) {
            ServerRequest request = (ServerRequest)(requestsList.elementAt(i));
            index = 0; found = false;
            while((index < topNb) && (!found)) {
                if(request.outSize >= aResult[index].outSize) {
                    found = true;
                    for(int shift = topNb-1; shift > index; shift--)
                        aResult[shift] = aResult[shift-1];
                    aResult[index] = request;
                }
                else index++;
            }
        }
        return aResult;
    }
    
    /**
     * Same insertion ranking again, keyed on inSize.
     */
    public ServerRequest[] getTopInInputSize() {
        ServerRequest[] aResult = new ServerRequest[topNb];
        for(int init = 0; init < topNb; init++)
            aResult[init] = new ServerRequest();
        boolean found = false; 
        int index = 0; int i;
        for(i = 0; i < requestsList.size(); i++) {
            ServerRequest request = (ServerRequest)(requestsList.elementAt(i));
            index = 0; found = false;
            while((index < topNb) && (!found)) {
                if(request.inSize >= aResult[index].inSize) {
                    found = true;
                    for(int shift = topNb-1; shift > index; shift--)
                        aResult[shift] = aResult[shift-1];
                    aResult[index] = request;
                }
                else index++;
            }
        }
        return aResult;
    }
    
    public void itemStateChanged(ItemEvent event) {
        
        if (event.getSource() == _profilingBox) {
            // getState already reflects the user's click, so on is the state being requested.
            boolean on = _profilingBox.getState();
            // The profiler object is fetched through the global factory on first use only and then
            // reused. If the server, the factory or the reference is missing or fails, this returns
            // without starting or stopping profiling, and the checkbox keeps the state the user set.
            // A start or stop that the server fails puts the checkbox back.
            if (null == _profObj){
                CorbaServer server = CorbaServer.get(serverID);
                if (null == server)
                    return;
                CATGlobalFactoryIDL globalFactory = (CATGlobalFactoryIDL)(server.resolveCorbaObject("com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL"));
                if (null == globalFactory)
                    return;
                try {
                    org.omg.CORBA.Object ref = globalFactory.createFactory("CATProfilerActivationIDLImplementation", "CATCSBProfAct");
                    // _non_existent asks the ORB whether the referenced object still exists before
                    // narrowing it.
                    if ((null == ref) || (ref._non_existent()))
                        return;
                    // The narrow result is stored only when the creation call succeeds, so a
                    // failed attempt is retried on the next toggle.
                    _profObj = CATProfilerActivationIDLHelper.narrow(ref);
                }
                catch (SystemException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                if (on)
                    _profObj.startProfiling();
                else
                    _profObj.stopProfiling();
            }
			catch (SystemException e) {
                e.printStackTrace();
                _profilingBox.setState(!on);
            }
        }
        else if(event.getStateChange() == ItemEvent.SELECTED) 
            sortAndDisplayResult();
    }
    
    /**
     * Picks the ranking from whichever radio box is on, checking input, then output, then time. It
     * writes the topNb results into the row labels and then lays out the whole dialog once.
     */
    private void sortAndDisplayResult() {
        ServerRequest[] aResult = null;
        if(topIn.getState())
            aResult = getTopInInputSize();
        else if(topOut.getState())
            aResult = getTopInOutputSize();
        else if(topTime.getState())
            aResult = getTopInTotalTime();
        
        // If no ranking is selected, aResult stays null and the table keeps its previous contents.
        if((null == aResult) || (aResult.length != topNb))
            return;
        
        for(int i = 0; i < topNb; i++) {
            topInterfaceNameList[i].setText(aResult[i].interfaceName);
            topInterfaceNameList[i].invalidate();
            
            topOperationNameList[i].setText(aResult[i].operation);
            topOperationNameList[i].invalidate();
            
            topOutputList[i].setText(String.valueOf(aResult[i].outSize));
            topOutputList[i].invalidate();
            
            topInputList[i].setText(String.valueOf(aResult[i].inSize));
            topInputList[i].invalidate();
            
            // The time column gets an " ms" suffix, while the size columns show bare numbers.
            topTimeSpentList[i].setText(String.valueOf(aResult[i].requestTotalTime) + " ms");
            topTimeSpentList[i].invalidate();
        }
        // Each label is only invalidated inside the loop. One validate on the dialog then lays out
        // all of them together.
        this.invalidate();
        this.validate();
    }
     
    /**
     * The displayed total adds the requests still listed to those folded in by Reset Top List.
     * With 3 listed and 10 folded, it shows 13. The current count comes straight from
     * nbRequestCurrent, which only Reset Current zeroes.
     */
    private void updateNbRequest() {
        int nbTotal = requestsList.size() + nbRequestTotal;
        nbRequestTotalLabel.setText(String.valueOf(nbTotal));
        nbRequestCurrentLabel.setText(String.valueOf(nbRequestCurrent));
        nbRequestTotalLabel.invalidate();
        nbRequestCurrentLabel.validate();
        nbRequestTotalLabel.invalidate();
        nbRequestCurrentLabel.validate();
    }
}
