/*
 * Turns a method name and parameters into an XML-RPC methodCall string, and parses a
 * methodResponse body back into plain Java values wrapped in an XmlRpcResult. write passes each
 * parameter to value, which recurses into lists. read parses the body with the DOM parser and
 * gives the answer element to decode, which recurses into arrays and structs. children is the
 * helper both read and decode use to step over text and whitespace nodes between elements.
 */
package com.syledor.xmlrpc;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A short XML-RPC codec: the request a forum call posts and the answer read back.
 */
public final class XmlRpc {

    /**
     * The method name is appended without escaping. params must not be null, and each entry gets
     * its own param element.
     */
    public static String write(String method, Object[] params) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><methodCall><methodName>").append(method)
                .append("</methodName><params>");
        for (Object param : params) {
            xml.append("<param>");
            value(xml, param);
            xml.append("</param>");
        }
        return xml.append("</params></methodCall>").toString();
    }

    /**
     * Types are tested in order: byte[] as base64, Boolean, Integer, and any List as a nested
     * array. Everything else goes through String.valueOf and is written as a string.
     */
    private static void value(StringBuilder xml, Object value) {
        xml.append("<value>");
        if (value instanceof byte[]) {
            xml.append("<base64>").append(Base64.getEncoder().encodeToString((byte[]) value)).append("</base64>");
        } else if (value instanceof Boolean) {
            // true is written as 1 and false as 0, which matches decode, where only "1" reads as
            // true.
            xml.append("<boolean>").append((Boolean) value ? 1 : 0).append("</boolean>");
        } else if (value instanceof Integer) {
            xml.append("<int>").append(value).append("</int>");
        } else if (value instanceof List) {
            xml.append("<array><data>");
            for (Object item : (List) value) {
                value(xml, item);
            }
            xml.append("</data></array>");
        } else {
            // & must be escaped before <, or the & in each &lt; just written would turn into
            // &amp;lt;. For example, "A & <b>" becomes "A &amp; &lt;b>".
            xml.append("<string>").append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")).append("</string>");
        }
        xml.append("</value>");
    }

    /**
     * Never throws: a parse failure, a wrong root or a missing element each end with isCloudFlare
     * true, isSuccess false and resulObject null.
     */
    public static XmlRpcResult read(String body) {
        XmlRpcResult result = new XmlRpcResult();
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // DefaultHandler ignores warnings and recoverable errors and rethrows fatal ones,
            // which the catch below turns into isCloudFlare.
            builder.setErrorHandler(new DefaultHandler());
            Element root = builder.parse(new InputSource(new StringReader(body))).getDocumentElement();
            if (!root.getTagName().equals("methodResponse")) {
                throw new IllegalArgumentException(root.getTagName());
            }
            // The first child element is params on success or fault on failure. An empty
            // methodResponse throws here and ends up as isCloudFlare.
            Element answer = children(root).get(0);
            boolean fault = answer.getTagName().equals("fault");
            // A fault is decoded from its own element, through its value child. A success goes one
            // level deeper, from params to its first param.
            result.resulObject = decode(fault ? answer : children(answer).get(0));
            // Anything other than a fault counts as success, unless it is a struct whose "result"
            // is Boolean false. A struct with result true, a struct without result, or a
            // non-struct value all succeed.
            result.isSuccess = !fault && !(result.resulObject instanceof Map
                    && Boolean.FALSE.equals(((Map) result.resulObject).get("result")));
        } catch (Exception e) {
            // Any exception, from a body that isn't XML to a missing element, ends here, and this
            // flag is the only trace of it.
            result.isCloudFlare = true;
        }
        return result;
    }

    /** A <value> element, or the <param> / <fault> holding it. */
    private static Object decode(Element holder) {
        // Given a param or fault, the first child element is taken to be the value.
        Element value = holder.getTagName().equals("value") ? holder : children(holder).get(0);
        List<Element> typed = children(value);
        // A value with no type element returns its text as it stands, without the trim applied to
        // typed values.
        if (typed.isEmpty()) {
            return value.getTextContent();
        }
        Element e = typed.get(0);
        String text = e.getTextContent().trim();
        switch (e.getTagName()) {
            case "int":
            case "i4":
                // Text that is not a number, or is outside the int range, throws here, and read
                // reports that as isCloudFlare.
                return Integer.valueOf(text);
            case "boolean":
                return text.equals("1");
            case "double":
                return Double.valueOf(text);
            case "base64":
                // The MIME decoder skips line breaks and other characters outside base64, so
                // base64 split over several lines still decodes.
                return Base64.getMimeDecoder().decode(text);
            case "array":
                List<Object> list = new ArrayList<Object>();
                // An array's items sit inside its data child, each one a value element.
                for (Element item : children(children(e).get(0))) {
                    list.add(decode(item));
                }
                return list;
            case "struct":
                Map<String, Object> map = new HashMap<String, Object>();
                for (Element member : children(e)) {
                    List<Element> parts = children(member);
                    // Each member holds a name and then a value. If a name repeats, HashMap.put
                    // keeps the last value.
                    map.put(parts.get(0).getTextContent(), decode(parts.get(1)));
                }
                return map;
            // Any other type element, such as string, returns its text untrimmed.
            default:
                return e.getTextContent();
        }
    }

    /**
     * Keeps only element nodes, so whitespace between tags can't shift the get(0) and get(1)
     * positions used above.
     */
    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }
}
