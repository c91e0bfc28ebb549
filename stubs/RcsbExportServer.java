/*
 * Stand-in for the RCSB export server, which this machine cannot reach: it answers an export
 * request (.../export.cgi/<id>.pdb?pdbId=<id>;format=PDB) with <id>.pdb from a folder, or 404.
 * The viewer reaches it as its HTTP proxy: -Dhttp.proxyHost=localhost -Dhttp.proxyPort=<port>.
 *
 * Usage: java -cp target/classes RcsbExportServer <port> <folder>
 */
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class RcsbExportServer
{
    public static HttpServer start(int iPort, File fFolder) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", iPort), 0);
        server.createContext("/pdb/cgi/export.cgi/", new ExportHandler(fFolder));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("RCSB stand-in on port " + server.getAddress().getPort()
                           + ", serving " + args[1]);
    }

    static class ExportHandler implements HttpHandler
    {
        private File m_fFolder;

        ExportHandler(File fFolder)
        {
            m_fFolder = fFolder;
        }

        public void handle(HttpExchange ex) throws IOException
        {
            // The ID is the last part of the path, before ".pdb".
            String strPath = ex.getRequestURI().getPath();
            String strId = strPath.substring(strPath.lastIndexOf('/') + 1);
            if (strId.endsWith(".pdb"))
                strId = strId.substring(0, strId.length() - 4);
            File f = new File(m_fFolder, strId + ".pdb");
            if (!f.isFile())
                f = new File(m_fFolder, strId.toLowerCase() + ".pdb");
            byte[] ba;
            int iStatus = 200;
            if (f.isFile())
                ba = Files.readAllBytes(f.toPath());
            else
            {
                iStatus = 404;
                ba = ("No PDB entry " + strId + "\n").getBytes("US-ASCII");
            }
            ex.sendResponseHeaders(iStatus, ba.length);
            OutputStream out = ex.getResponseBody();
            out.write(ba);
            out.close();
        }
    }
}
