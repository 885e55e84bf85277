package com.lanvebex.catweb.base.perfo;

import com.lanvebex.catweb.base.util.CorbaServer;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Does the admin tool's part: registers the server, opens its perfo dialog and feeds it the
 * requests read from standard input, one a line: interface operation inSize outSize timeMs.
 * Closing the dialog ends it.
 * Usage: ServerPerfoExample serverId shell host:port launchTimeMs
 */
public class ServerPerfoExample {
    
    public static void main(String[] args) throws Exception {
        new CorbaServer(args[0], args[1], args[2]);
        ServerPerfoDialog dialog = new ServerPerfoDialog(new Frame(), args[0]);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                System.exit(0);
            }
        });
        dialog.pack();
        dialog.setVisible(true);
        dialog.updateServerLaunchTime(Long.parseLong(args[3]));
        
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while((line = in.readLine()) != null) {
            StringTokenizer tokens = new StringTokenizer(line);
            if(tokens.countTokens() < 5)
                continue;
            ServerRequest request = new ServerRequest(tokens.nextToken(), tokens.nextToken(),
                Integer.parseInt(tokens.nextToken()), Integer.parseInt(tokens.nextToken()),
                Long.parseLong(tokens.nextToken()));
            dialog.addRequestForServer(request);
            dialog.updateInSize(request.inSize);
            dialog.updateOutSize(request.outSize);
            dialog.updateServerTime(request.requestTotalTime);
        }
    }
}
