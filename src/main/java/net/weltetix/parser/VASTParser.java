package net.weltetix.parser;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.weltetix.vast.VAST;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class VASTParser implements IVASTParser{
	private VAST parse1x(Node root, String version) {
		VAST va = new VAST(version);
		
		return va;
	}
	
	private VAST parse_2_3_x(Node root, String version) {
		VAST_2_3_Parser p = new VAST_2_3_Parser();
		return p.parse(root, version);
	}

	/**
	 * Parse VAST xml
	 * 
	 * Parse xml and return VAST object
	 * 
	 * @param inputxml
	 * @return the parsed VAST, null for an unsupported 2.x/3.x-less version, or a "0.0.0" VAST on failure
	 */
	@Override
	public VAST parse(String inputxml) {
		VAST objVast =null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Turning off external entities keeps the parser from reading outside files or
				// URLs named in the input; a parser that rejects the feature just parses with its
				// defaults.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
		    DocumentBuilder docBuilder = dbf.newDocumentBuilder();
		    Document doc = docBuilder.parse(new InputSource(new StringReader(inputxml)));
		    Node root = doc.getDocumentElement();
		    
		    // A root name without "VAST" anywhere in it is handled as a 1.x document.
		    if(root.getNodeName().indexOf("VAST") >= 0){
		    	//check version
		    	String version = root.getAttributes().getNamedItem("version").getNodeValue();
		    	
		    	// Only 2.x and 3.x are parsed; any other version leaves the result null.
		    	if (version.startsWith("2.") || version.startsWith("3.")){
		    		objVast = parse_2_3_x(root, version);
			    }
		    	
		    }else{
		    	//1.x version
		    	objVast = parse1x(root,"1.x");
		    }
		}catch(Throwable t){
			// Any failure, including a root with no version attribute, yields a VAST with version
			// "0.0.0" rather than an exception.
			objVast = new VAST("0.0.0");
		}
		return objVast;
	}

}
