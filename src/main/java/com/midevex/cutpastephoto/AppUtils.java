/*
 * Holds process-wide static state shared between screens: an int selector, several pairs of App
 * lists grouped by category, and a helper that pumps one stream into another. Nothing here fills,
 * clears or synchronises the lists, so every reader and writer works on the same instances.
 */
package com.midevex.cutpastephoto;

import com.midevex.cutpastephoto.navidrawer.App;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    public static int select;

    /**
     * Created once when the class loads and kept for the life of the process.
     */
    public static List<App> appsList1 = new ArrayList<App>();
    public static List<App> appsList2 = new ArrayList<App>();
    public static List<App> appsList1_extrq = new ArrayList<App>();
    public static ArrayList<App> lwpArrayList1 = new ArrayList<App>();
    public static ArrayList<App> lwpArrayList2 = new ArrayList<App>();

    public static ArrayList<App> pfList1 = new ArrayList<App>();
    public static ArrayList<App> pfList2 = new ArrayList<App>();

    public static ArrayList<App> toolsList1 = new ArrayList<App>();
    public static ArrayList<App> toolsList2 = new ArrayList<App>();

    public static ArrayList<App> gamesList1 = new ArrayList<App>();
    public static ArrayList<App> gamesList2 = new ArrayList<App>();

    public static ArrayList<App> psList1 = new ArrayList<App>();
    public static ArrayList<App> psList2 = new ArrayList<App>();

    public static ArrayList<App> moreList = new ArrayList<App>();


    /**
     * Copies in 1024-byte chunks until end of stream. Neither stream is closed here. A read or
     * write error reaches the caller, which then knows the output may be partial.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {

        final int buffer_size = 1024;

        byte[] bytes = new byte[buffer_size];

        for (;;) {

            // read may return fewer than 1024 bytes, so only count bytes are written; -1 marks end
            // of stream.
            int count = is.read(bytes, 0, buffer_size);

            if (count == -1)
                break;

            os.write(bytes, 0, count);

        }
    }


}
