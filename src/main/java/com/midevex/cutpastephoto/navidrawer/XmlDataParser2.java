package com.midevex.cutpastephoto.navidrawer;

import android.util.Log;

import com.midevex.cutpastephoto.MainActivity;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fetches an XML feed shaped as apps > app > image, name, url from a URL and fills
 * MainActivity.appsList2. Tag names are matched ignoring case.
 */
public class XmlDataParser2 {

    private XmlPullParserFactory factory;
    private XmlPullParser xmlPullParser;
    private URL dataUrl;
    private URLConnection connection;
    private InputStreamReader inputStreamReader;
    private App data;
    private int eventType;

    /**
     * Set at the closing apps tag and never reset, so a second call on the same instance connects
     * but reads nothing.
     */
    private boolean done = false;
    private String textData, rootNode, referenceNode, appicon, appname, appurl;

    /**
     * All exceptions but a failure to close the stream are caught and logged inside. The list
     * keeps whatever entries were added before the error.
     */
    public void parseXmlData(String xmlUrl) throws Exception {
        try {
            /*
             Setup the environment
		     */
            rootNode = "apps";  // Root node, that which appears once in the xml document
            referenceNode = "app";     // Parent node of a group of data entry
            appicon = "image";         // Data Entry node for app icon
            appname = "name";       // Data Entry node for app name
            appurl = "url";
            Log.i("Parsing:", "Connecting to website");

            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xmlPullParser = factory.newPullParser();

            dataUrl = new URL(xmlUrl);
            connection = dataUrl.openConnection();  // open a connection to the site
            connection.setUseCaches(false);         // disable caching
            // Limits only the connect phase. No read timeout is set here.
            connection.setConnectTimeout(30000);    // 30secs timeout

            inputStreamReader = new InputStreamReader(connection.getInputStream());

            xmlPullParser.setInput(inputStreamReader);      // attach the xml parser to the connection stream

            Log.i("Parsing:", "start parsing");

            eventType = xmlPullParser.getEventType();       // cursor pointing to the start of the document
            // this loop search downward until the end of the xml document
            while (eventType != XmlPullParser.END_DOCUMENT && !done) {

                switch (eventType) {

                    case XmlPullParser.START_TAG: {


                        try {

                            textData = xmlPullParser.getName();

                            // The opening apps tag swaps in a new empty list, so entries from any
                            // earlier parse are dropped from MainActivity.appsList2.
                            if (textData.equalsIgnoreCase(rootNode)) {
                                // Initialize the list in the main class instance to hold data entries
                                MainActivity.appsList2 = new ArrayList<App>();

                            } else if (textData.equalsIgnoreCase(referenceNode)) {
                                data = new App();

                            } else if (textData.equalsIgnoreCase(appicon)) {
                                // nextText leaves the parser on this element's END_TAG, and the
                                // loop's next() moves past it. Only app and apps end tags matter
                                // below.
                                data.setImgUrl(xmlPullParser.nextText());

                            } else if (textData.equalsIgnoreCase(appname)) {
                                data.setAppName(xmlPullParser.nextText());

                            } else if (textData.equalsIgnoreCase(appurl)) {
                                data.setAppUrl(xmlPullParser.nextText());
                            }
                        } catch (Exception e) {

                            // The field is left unset and parsing goes on with the next tag.
                            Log.e("Exception in parsing data", "" + e.getMessage());
                        }
                        break;
                    }
                    // marks the end of an element, like </mTasklistName>
                    case XmlPullParser.END_TAG: {

                        if (xmlPullParser.getName() != null)                           // this IF maybe unnecessary
                            textData = xmlPullParser.getName();

                        if (textData.equalsIgnoreCase(referenceNode)) {
                            // An app missing a field is still added, with that field unset.
                            MainActivity.appsList2.add(data);
                            data = null;

                            Log.i("Parsing:", "" + MainActivity.appsList2.size());

                        } else if (textData.equalsIgnoreCase(rootNode)) {
                            // Stops at the closing apps tag without reading the rest of the
                            // stream.
                            done = true;
                        }
                        break;
                    }
                }
                eventType = xmlPullParser.next();
            }
            Log.i("Parsing:", "end parsing");
            Log.i("List size:", "" + MainActivity.appsList2.size());

        } catch (Exception e) {
            Log.i("Parsing:", "exception in parsing");
            Log.e("in XMLDataParse", "" + e.getMessage());
        } finally {
            // Closing the reader closes the connection's stream too.
            if (inputStreamReader != null)
                inputStreamReader.close();
        }
    }

}
