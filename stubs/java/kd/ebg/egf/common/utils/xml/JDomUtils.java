// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.egf.common.utils.xml;

import java.io.StringReader;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class JDomUtils {
    public static Element createRoot(String name) {
        Element root = new Element(name);
        new Document(root);
        return root;
    }

    public static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, String name, String text) {
        Element child = addChild(parent, name);
        child.setText(text == null ? "" : text);
        return child;
    }

    public static Element getChildElement(Element parent, String name) {
        return parent.getChild(name);
    }

    /** The text is already decoded; the encoding is the one the message was sent in. */
    public static Element string2Root(String xml, String encoding) {
        try {
            return new SAXBuilder().build(new StringReader(xml)).getRootElement();
        } catch (JDOMException | java.io.IOException e) {
            throw EBExceiptionUtil.serviceException("the bank's reply is not XML: " + e.getMessage(), e);
        }
    }

    public static String root2String(Element root, String encoding) {
        return new XMLOutputter(Format.getCompactFormat().setEncoding(encoding)).outputString(root.getDocument());
    }
}
