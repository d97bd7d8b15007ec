/*
 * Stand-in for the home ADSL modem, a device that is not rebuilt here. A plain telnet server on
 * 127.0.0.1: it asks "login:" and "password:", refuses wrong credentials with "login incorrect" (or
 * the text given) and no prompt, sends the prompt after login and after every reply, records each command line in order and answers it from
 * the reply table its starter gives (command prefix -> reply text; an empty reply otherwise). A
 * reply that ends in "?" is a question and goes without the prompt. No echo.
 *
 * Alone: java stubs/modem/ModemStandIn.java PORT LOGIN PASSWORD ["PREFIX=REPLY" ...]
 */
package modem;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModemStandIn implements Closeable {
    private final ServerSocket server = new ServerSocket();
    private final List<Socket> clients = new ArrayList<>();
    private final Map<String, String> replies = new LinkedHashMap<>();
    private final List<String> commands = new ArrayList<>();
    private final String login, password, prompt;
    private String refusal = "login incorrect";
    private PrintStream log;
    private int sessions, ended;

    public ModemStandIn(int port, String login, String password, String prompt) throws IOException {
        this.login = login;
        this.password = password;
        this.prompt = prompt;
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        Thread accept = new Thread(this::accept);
        accept.setDaemon(true);
        accept.start();
    }

    public ModemStandIn(int port, String login, String password) throws IOException {
        this(port, login, password, ">");
    }

    /** Answers every command that starts with prefix with text. */
    public synchronized ModemStandIn reply(String prefix, String text) {
        replies.put(prefix, text);
        return this;
    }

    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    /** Answers wrong credentials with text. */
    public synchronized ModemStandIn refuse(String text) {
        refusal = text;
        return this;
    }

    /** Telnet sessions opened so far. */
    public synchronized int sessions() {
        return sessions;
    }

    /** Telnet sessions that have ended so far. */
    public synchronized int ended() {
        return ended;
    }

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public synchronized void close() throws IOException {
        server.close();
        for (Socket s : clients)
            s.close();
    }

    private void accept() {
        try {
            while (true) {
                Socket s = server.accept();
                synchronized (this) {
                    clients.add(s);
                    sessions++;
                }
                Thread session = new Thread(() -> serve(s));
                session.setDaemon(true);
                session.start();
            }
        } catch (IOException closed) {
            // the server was closed
        }
    }

    private void serve(Socket s) {
        try (s) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            send(out, "login:");
            String user = readLine(in);
            send(out, "\r\npassword:");
            String pass = readLine(in);
            if (!login.equals(user) || !password.equals(pass)) {
                send(out, "\r\n" + refusal + "\r\n");
                while (readLine(in) != null) ;
                return;
            }
            send(out, "\r\n" + prompt);
            for (String line; (line = readLine(in)) != null; ) {
                String reply = "";
                synchronized (this) {
                    commands.add(line);
                    if (log != null)
                        log.println(line);
                    for (Map.Entry<String, String> e : replies.entrySet())
                        if (line.startsWith(e.getKey())) {
                            reply = e.getValue();
                            break;
                        }
                }
                if (reply.endsWith("?"))
                    send(out, "\r\n" + reply);
                else
                    send(out, "\r\n" + (reply.isEmpty() ? "" : reply + "\r\n") + prompt);
            }
        } catch (IOException closed) {
            // the client or the server closed the session
        }
        synchronized (this) {
            ended++;
        }
    }

    private static void send(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** One line without CR, NUL and telnet commands; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0)
                return null;
            if (b == 255) {
                int command = in.read();
                if (command >= 251 && command <= 254)
                    in.read();
            } else if (b != '\r' && b != 0)
                line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        ModemStandIn modem = new ModemStandIn(Integer.parseInt(args[0]), args[1], args[2]);
        modem.log = System.out;
        for (int i = 3; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            modem.reply(pair[0], pair[1].replace("\\n", "\r\n"));
        }
        System.out.println("modem stand-in on 127.0.0.1:" + modem.port());
        Thread.currentThread().join();
    }
}
