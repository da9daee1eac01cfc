/*
 * Loads settings XML while it is being constructed. It parses the file at the given path and, if
 * that file is missing, parses the XML resource with the given id instead; keys and items start as
 * empty lists.
 */
package app.settings.xml;

import android.content.Context;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import parser.BaseXmlParser;

public class XmlSettingsLoader extends BaseXmlParser {

    public List<String> keys = new ArrayList<>();
    public List<XmlSettingItem> items = new ArrayList<>();

    public XmlSettingsLoader(String str, Context context, int i) {
        try {
            parseFile(str);
        } catch (FileNotFoundException e) {
            // Fall back to the XML resource bundled with the app
            parse(parser = context.getResources().getXml(i));
            e.printStackTrace();
        } catch (XmlPullParserException e2) {
            // A parse error is only printed, so construction still completes normally.
            e2.printStackTrace();
        }
    }

}
