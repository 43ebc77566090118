package fe.xml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Loads one XML document at construction and answers path queries against it, such as element
 * text, attribute values and label/value maps built from child elements.
 */
public class ReadXMLPropertiesX {
	private Document doc;
	/**
	 * Only read by getDivValue; no shown code assigns it, so it returns "1".
	 */
	private String attDouble = "1";
	/**
	 * Compared with "YES" in isAbs, so with this value isAbs returns false.
	 */
	private String attAbs = "NO";
	/**
	 * Filled only by a successful getSqlValue call and replaced on each one; null until then.
	 */
	private Map<String, String> fields;
	private Map<String, String> maps;
	
	public ReadXMLPropertiesX(String fileXMLPath) throws FileNotFoundException, JDOMException, IOException {
	    SAXBuilder b = new SAXBuilder();
	    // no resolution of external entities
	    b.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    b.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		doc = b.build(fileXMLPath);  
	}

	public ReadXMLPropertiesX(Object inst) throws FileNotFoundException, JDOMException, IOException {
	    SAXBuilder b = new SAXBuilder();
	    b.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    b.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Uses the fully qualified class name, so an instance of a.b.Conf reads "a.b.Conf.xml".
		doc = b.build(inst.getClass().getName()+".xml");  
	}

	public ReadXMLPropertiesX(Object inst, String path) throws FileNotFoundException, JDOMException, IOException {
	    SAXBuilder b = new SAXBuilder();
	    b.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    b.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    String fn = inst.getClass().getName();
		if (!path.endsWith("/"))
			path += "/";
		// Keeps only the simple class name: "a.b.Conf" with path "cfg" becomes "cfg/Conf.xml".
		if (fn.lastIndexOf(".")>0)
			fn = fn.substring(fn.lastIndexOf(".")+1);
		doc = b.build(path+fn+".xml");
	}
	
	public ReadXMLPropertiesX(String filename, String path) throws FileNotFoundException, JDOMException, IOException {
	    SAXBuilder b = new SAXBuilder();
	    b.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    b.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		if (!path.endsWith("/"))
			path += "/";
		// Case-insensitive check anywhere in the name: "conf" gets ".xml" appended, while
		// "conf.XML" is left unchanged.
		if (filename.toUpperCase().indexOf(".XML")<0)
			filename += ".xml";
		doc = b.build(path+filename);
	}


	public String getSqlValue(String path) {
		String value=null;
	    try{
	        // One leading and one trailing slash are dropped, so "/a/b/" becomes "a/b" and splits
	        // into ["a","b"]. The walk starts below the root element, so the root's own name is
	        // not part of the path.
	        if (path.startsWith("/"))
	        {
	        	path = path.substring(1);
	        }
	        if (path.endsWith("/"))
	        {
	        	path = path.substring(0, path.length()-1);
	        }
	        Element source = doc.getRootElement();
	        
	        String []patharray = path.split("/");
	        for (String node : patharray) {
				source = source.getChild(node);
				if (source==null)
					break;
			}
 			if (source!=null)
	        {
				// A matched element without an sql child throws here. The catch then prints the
				// message and returns null, leaving fields and maps as they were.
				value = source.getChild("sql").getText();		
				this.fields = this.getMaps(source, "field");
				this.maps = this.getMaps(source, "map");
	        }
	    }catch(Exception x){
	    	System.out.println("Path not found");
	    }
	    return value;
	}


	public Map<String, String> getFieldsMap(){
		return this.fields;
	}

	/**
	 * Returns an empty map rather than null when the path does not resolve.
	 */
	public Map<String, String> getFieldsMap(String path){
		Map<String, String> myFields = new HashMap<String, String>() ;
		Element source = this.getElement(path);
 		if (source!=null)
			myFields = this.getMaps(source, "field");
		return myFields;
	}

	public Map<String, String> getValuesMap(){
		return this.maps;
	}
	
	public Map<String, String> getValuesMap(String path){
		Map<String, String> myMaps = new HashMap<String, String>() ;
		Element source = this.getElement(path);
 		if (source!=null)
			myMaps = this.getMaps(source, "map");
		return myMaps;
	}

	/**
	 * Same as the other getValuesMap overload, but reads children with the given element name
	 * instead of "map".
	 */
	public Map<String, String> getValuesMap(String path, String nodeTitle){
		Map<String, String> myMaps = new HashMap<String, String>() ;
		Element source = this.getElement(path);
 		if (source!=null)
			myMaps = this.getMaps(source, nodeTitle);
		return myMaps;
	}

	// maps the "label" attribute to the "value" attribute of each child with the given name
	@SuppressWarnings("unchecked")
	private Map<String, String> getMaps(Element xmlElement, String label){
		Map<String, String> tmpMap = new HashMap<String, String>() ;
		
	    for (Element elemento : (List<Element>)xmlElement.getChildren(label)) {
			try{
				// A child missing either attribute throws. Only that child is skipped, after its
				// stack trace is printed. When labels repeat, the later child's value overwrites
				// the earlier one.
				tmpMap.put(elemento.getAttribute("label").getValue(), elemento.getAttribute("value").getValue()); 
			}catch (Exception e){
				e.printStackTrace();
			}
	    }
		return tmpMap;
	}

	
	public String getDivValue(){
		return this.attDouble;
	}
	
	public boolean isAbs(){
		return this.attAbs.equals("YES");
	}

	public String getValue(String path){
		String value = null;
		Element el =this.getElement(path);  
		// Gives the element's text content. It returns null only when the path does not resolve.
		if (el!=null)
			value = el.getText();
		return value;
	}

	/**
	 * Uses the same slash trimming and child-by-child walk as getSqlValue. It returns null when
	 * any step has no child of that name.
	 */
	private Element getElement(String path){
		Element value = null;
	    try{
	        if (path.startsWith("/")){
	        	path = path.substring(1);
	        }
	        if (path.endsWith("/")){
	        	path = path.substring(0, path.length()-1);
	        }
	        Element source = doc.getRootElement();
	        String []patharray = path.split("/");
	        for (String node : patharray) {
				source = source.getChild(node);
				if (source==null)
					break;
			}
 			if (source!=null)
  				value = source;		
	    }catch(Exception x){
	    	System.out.println("Path not found");
	    }
	    return value;
	}
	

	public String getAttributeValue(String path, String attr) {
		String value=null;
	    try{
	        if (path.startsWith("/"))
	        {
	        	path = path.substring(1);
	        }
	        if (path.endsWith("/"))
	        {
	        	path = path.substring(0, path.length()-1);
	        }
	        Element source = doc.getRootElement();
	        
	        String []patharray = path.split("/");
	        for (String node : patharray) {
				source = source.getChild(node);
				if (source==null)
					break;
			}
 			if (source!=null)
				value = source.getAttribute(attr).getValue();		
	    }catch(Exception x){
	    	System.out.println("Path not found");
	    }
	    return value;
	}
	
	
}
