/*
 * Loads the SQL statements that build the database from the classpath resource /XML/sql.xml,
 * taking the text of the first Sql element inside each Table element, in document order. The
 * constructor fills the list, and addTable appends to the same list that getTables returns. A read
 * or parse error stops loading but keeps the statements added before it.
 */
package com.nordazo.android.hbo.core.db.sql;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Tables {
	
	private List<String> tablas;
	
	
	public Tables(){
		this.tablas = new ArrayList<String>();
		loadData();
	}
	
	public List<String> getTables(){
		return this.tablas;
	}
	
	public void addTable(String table){
		this.tablas.add(table);
	}
	
	private void loadData() {
		try {
			URL url = getClass().getResource("/XML/sql.xml");
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
	        
	        String line;
	        String xml = "";
	        while( (line=in.readLine())!=null){
	        	// Lines are joined with no separator, so text split across lines must carry its
	        	// own spacing: "CREATE TABLE" followed by "t (...)" becomes "CREATE TABLEt (...)".
	        	xml += line;
	        }
	        in.close();
	        
	        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        DocumentBuilder db = dbf.newDocumentBuilder();

	        InputSource is = new InputSource();
	        is.setCharacterStream(new StringReader(xml));

	        Document doc = db.parse(is);
	        doc.getDocumentElement().normalize();
	        
	        NodeList nodeLst = doc.getElementsByTagName("Table");
	      
	        for (int s = 0; s < nodeLst.getLength(); s++) {
	        	
	            Node fstNode = nodeLst.item(s);
	            
	            if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
	                Element fstElmnt = (Element) fstNode;
	                NodeList Sql = fstElmnt.getElementsByTagName("Sql");
	                Element SqlElement =   (Element) Sql.item(0);
	                // Only the first child node is read, so a Sql element's text must be a single
	                // node; an empty Sql element adds nothing.
	                Node dataNode = SqlElement.getFirstChild();
	                if(dataNode !=null){
	                	tablas.add(dataNode.getNodeValue());
	                }
	            }
	        }
		} catch (Exception e) {
			
		}
	}

}
