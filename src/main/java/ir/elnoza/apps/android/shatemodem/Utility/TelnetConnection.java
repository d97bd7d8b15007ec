/*
 * Drives a telnet session through Apache Commons Net's TelnetClient. connectToServer opens the
 * socket and sets the public in and out streams, Login answers the device's username and password
 * prompts, and sendCommand writes a command and collects the reply. All reading goes through
 * readUntil, which polls the input until a pattern appears or time runs out, and returns null when
 * the reply contains an error word. The calls must come in that order: the streams are null until
 * connectToServer succeeds, and the prompt Login learns ends every later sendCommand read.
 */
package ir.elnoza.apps.android.shatemodem.Utility;

import ir.elnoza.apps.android.shatemodem.Other.Functions;

import java.io.InputStream;
import java.io.PrintStream;

import org.apache.commons.net.telnet.TelnetClient;

public class TelnetConnection {

    private Functions f = new Functions();

    private TelnetClient telnet = new TelnetClient();
    public InputStream in;
    public PrintStream out;

    private String prompt = ">"; //prompt will be changed here after login
    /**
     * Checked in order after login; ">>" comes before ">" so a ">>" prompt is stored whole.
     */
    private String[] successLoginPrompt = {"$", "#", ">>",  ">"};

    public boolean connectToServer(String serverIp, int serverPort) {



        boolean outputState = true;

        try {


            // Any failure, such as an unknown host or a refused connection, is caught below and
            // gives false.
            telnet.connect(serverIp, serverPort);




           in = telnet.getInputStream();
            out = new PrintStream(telnet.getOutputStream());
            f.log("connectToServer(): connected to: " + serverIp +":" + serverPort);

        } catch (Exception e) {

            f.log("error: connectToServer(): " + e.getMessage());
            outputState = false;
        }



        return outputState;
    }




    public boolean Login(String userName, String passWord)
    {

        String[]      userPrompt = {"login:", "username:"};
        String[]      passPrompt = {"password:", "pass:"};


        boolean       userState  = false;
        boolean       passState  = false;


        // A null user name or password throws NullPointerException at length().
        if(userName.length() < 1 ) { userName = ""; }
        if(passWord.length() < 1 ) { passWord = ""; }

        // With an empty pattern, readUntil collects output for the full 1000 ms and so captures
        // the whole banner.
        String result     = readUntil("","",1000);
        // readUntil gives null for a reply with an error word, which is a refused login
        if (result == null) { return false; }




        // check if device ask for username
        for (String connPrompt : userPrompt) {
            // Replies are already trimmed and lower-cased, so "Login:" or "Username: " also match.
            if (result.endsWith(connPrompt)) {

                // device ask for username

               userState = true;
                // The user name goes through write and is logged; the password below uses send and
                // is not.
                write(userName);
                result = readUntil("", "", 1000);
                if (result == null) { return false; }

                break;
            }
        }




        // This check also runs on the first reply, so a device that asks only for a password is
        // handled.
        for (String connPrompt : passPrompt) {
            if (result.endsWith(connPrompt))
            {
                // device ask for password

                passState = true;
                send(passWord);
                result = readUntil("","",1000);
                if (result == null) { return false; }


                // If the reply ends in "7", replace removes every "7" in it, then the rest is
                // trimmed; e.g. "cpe>7" becomes "cpe>".
                if(result.endsWith("7")){
                    result = result.replace(result.substring(result.length()-1), "").trim();

                }

                    break;

            }
        }




       // Neither prompt was recognized, so no login took place.
       if(!userState && !passState)
       {

           return false;
        } else {


           for (String connPrompt : successLoginPrompt) {
               if (result.endsWith(connPrompt)) {
                   prompt = connPrompt;

                   f.log("success login " + prompt );
                   return true;

               }
           }
       }

        return false;
  }



    /**
     * Polls without blocking, reading one character only when one is available. The loop therefore
     * spins for up to timeOut ms and each pass adds at most one character.
     */
    public String readUntil(String pattern, String redundant, int timeOut) {


        // Matched as substrings of the lower-cased reply, so any text containing "err", such as
        // "interrupted", makes the method return null.
        String[]       errorList    = {"err", "usage", "Usage", "error", "unrecognized", "valid commands are", "can't", "invalid", "valid subcommands", "expecting", "unknown", "not found"};
        char         ch;
        String       sPattern  = "";
        String       result    = "";


        sPattern  = pattern.toLowerCase().trim();


        long         startTime  = System.currentTimeMillis();
        StringBuilder sb;
        sb = new StringBuilder();

        try {

                ch = 0;

                // When nothing is waiting, a NUL char is appended; trim later removes such chars
                // only at the ends of the text.
                if(in.available() != 0) {ch = (char) in.read();}
                sb.append(ch);






            // The loop stops at the timeout even if data is still arriving, so a long reply can be
            // cut short.
            while ((System.currentTimeMillis() - startTime <= timeOut)) {

                result = sb.toString().trim().toLowerCase();



                    // for cases that we are waiting for a string (like login:). if the pattern is empty or cannot be found, it will read until the time is done
                    if (sPattern.length() > 0 && result.endsWith(sPattern)) {
                        f.log("breaking because of: " + sPattern + "'");
                        break;
                    }


                    if(in.available() != 0) {
                        ch = (char) in.read();
                        sb.append(ch);
                    }




            }



            // removing the command from the result, which is lower case by now
            if(redundant.length() > 0 && result.contains(redundant.toLowerCase()) ){
                result = result.replace(redundant.toLowerCase(),"");



            }





            for (String commandError : errorList)
            {

                if(result.toLowerCase().contains(commandError))
                {
                    f.log("error result: " + result);
                    f.log("error command: " + commandError);
                    return null;
                }
            }






           return result.toLowerCase();



        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including in being null before connectToServer, also gives null.
            return null;
        }
    }






    /**
     * Logs the value, then sends it as a line through send.
     */
    public void write(String value) {
        f.log(value);
        send(value);
    }


    // sends a value without writing it to the log
    private void send(String value) {
        try {
            out.println(value);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }






    /**
     * Reads until the prompt learned in Login appears or maxWaitingTime passes, with the echoed
     * command removed; null means an error word was found or reading failed.
     */
    public String sendCommand(String command, int maxWaitingTime) {



        String result=null;

        try {
            write(command);

            result = readUntil(prompt, command, maxWaitingTime);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }










    public void disconnect() {
        try {
            // Errors while closing are only logged, so the caller gets no failure signal.
            telnet.disconnect();

            f.log("disconnected");
        } catch (Exception e) {

            f.log("Disconnect(): Error: "+ e.getMessage());

        }
    }
}
