package com.torvivel.patienttracker.common;

import android.annotation.SuppressLint;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StringGenerator
{
	private static final String TAG = "StringGenerator";

	/**
	 * Builds a string by concatenating the string values
	 * of the given objects.
	 * 
	 * @param p_objectToAppend
	 * @return String The concatenated string
	 */
	public static String buildString(Object... p_objectToAppend)
	{
		StringBuilder result = new StringBuilder();

		for (Object object : p_objectToAppend)
		{
			// A null argument is appended as the text "null".
			result.append(String.valueOf(object));
		}

		return result.toString();
	}
	
	/**
	 * converts arraylist of string to comma separated single string
	 */
	public static String arrayListToString(ArrayList<String> p_arrayList)
	{
		StringBuilder l_StringBuilder = new StringBuilder();
		String l_string = "";
		
		for(String p_string : p_arrayList)
		{
			// e.g. ["a", "b"] gives "a,b". An empty list gives "", and a null element appears as
			// "null".
			l_StringBuilder.append(p_string+",");
			
			l_string = l_StringBuilder.toString();
		}
		
		/** remove last ',' */
		if(l_string.length() > 0 && l_string.charAt(l_string.length() - 1) ==',')
		{
		    // Only the single separator added after the last element is removed.
		    l_string = l_string.substring(0, l_string.length()-1);
		}
		return l_string;
	}
	
	/**
	 * converts single string to comma separated arraylist of string
	 */
	public static ArrayList<String> stringToArrayList(String p_inputString)
	{
	
		// split drops trailing empty parts, e.g. "a,b," gives [a, b], while "" gives a list with
		// one empty string. Null input throws NullPointerException.
		return new ArrayList<String>(Arrays.asList(p_inputString.split(",")));
	}
	
	/**
	 * converts single digit to a double digit
	 *  e.g 9 => 09, 1=> 01, 5=> 05
	 * 
	 * and in case of two digits
	 * it leaves as it is
	 */
	public static String convertSingleDigitToDoubleDigit(int p_digit)
	{
		String l_string = "";
		
		if(p_digit == 0)
		{
			return "00";
		}
		else
		{
			// Values 1 to 9 get a leading zero, and 10 and above are returned unchanged, e.g. 123
			// stays "123".
			int l_number =  p_digit / 10;
			
			if(l_number ==0)
			{
				l_string = "0" + p_digit ;
			}
			else
			{
				l_string = "" + p_digit;
			}
		}
		return l_string;
	}
	
	/**
	 * e.g. 1 gives "1st", 11 gives "11th", 111 gives "111th" and 22 gives "22nd". Negative numbers
	 * leave a negative remainder, so they always get "th".
	 */
	public static String getPostFixForNumber(int p_number)
	{
		
		/** Store the last digit, it decides between 'st', 'nd', 'rd' and 'th' */
	   int l_nextToNextPlace = p_number % 10;
	   String l_numberString;
	   
	   /** Numbers ending in 11, 12 and 13 take 'th' */
	   if(l_nextToNextPlace == 1) 
	   {
		   if(p_number % 100 == 11)
		   {
		      l_numberString = p_number + "th";
		   }
		   else
		   {
			   l_numberString = p_number + "st";
		   }
	   }
	   else if(l_nextToNextPlace == 2)
	   {
		   if(p_number % 100 == 12)
		   {
		      l_numberString = p_number + "th";
		   }
		   else
		   {
			   l_numberString = p_number + "nd";
		   }
	   }
	   else if(l_nextToNextPlace == 3)
	   {
		   if(p_number % 100 == 13)
		   {
		      l_numberString = p_number + "th";
		   }
		   else
		   {
			   l_numberString = p_number + "rd";
		   }
	   }
	   else
	   {
		   l_numberString = p_number + "th";
	   }
	   
	   return l_numberString;
	}
	
	public static String getCounts(double n)
	{
		 // ".#" keeps at most one decimal, rounding half-even, e.g. 1500 gives "1.5K", 1250000
		 // gives "1.2M" and 2000 gives "2K". The decimal separator follows the default locale.
		 DecimalFormat df = new DecimalFormat(".#");
		 String s = "";
		   double million = n / 1000000;
		   double thousand = n / 1000;
		   if (n >= 1000000) 
		   {
			   s = df.format(million) + "M";
		   }
		   else if (n >= 1000) 
		   {
			   s = df.format(thousand) + "K";
		   }
		   else 
		   {
			   // Below 1000 the value is truncated, e.g. 999.9 gives "999".
			   s = ((int) n) + "";
		   }
		   return s;
	}
	
	
	
	public static String getMd5StringAsString(String p_stringToHash) throws NoSuchAlgorithmException
	{

		// This throws NoSuchAlgorithmException only if no installed provider offers MD5.
		MessageDigest stringToHash = MessageDigest.getInstance("MD5");
		stringToHash.update(p_stringToHash.getBytes());

		byte[] byteData = stringToHash.digest();

		StringBuilder hexString = new StringBuilder();
		for (byte b : byteData)
		{
			hexString.append(String.format("%02x", b & 0xff));
		}
		return hexString.toString();
	}

	@SuppressLint("NewApi")
	public static <T> T[] append(T[] p_ArrayToAppend, T p_ElementToAppend)
	{
		// Returns a new array one element longer with the new element last, e.g. [a, b] plus c
		// gives [a, b, c]. The input array is not modified, and Arrays.copyOf keeps its runtime
		// component type.
		int length = p_ArrayToAppend.length;

		/** Copies the array with size length + 1 */
		T[] copy = (T[]) Arrays.copyOf(p_ArrayToAppend, length + 1);
		copy[length] = p_ElementToAppend;

		return copy;
		
	}

	/**
	 * Converts the params to XML String using DocumentBuilder...
	 * 
	 * @param p_arrayList
	 * @param p_rootTagName
	 * @return
	 */
	@SuppressWarnings("unused")
	public synchronized static String getXMLString(ArrayList<RequestParametersVo> p_arrayList, String p_rootTagName)
	{
		
		/** Create the DocumentBuilderFactory */
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		try
		{
			/** Create the document builder and document object */
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			// Each key becomes an element name, so keys must be valid XML names. A null value
			// throws and is rethrown below. List order is kept, e.g. a key k with value v gives a
			// declaration followed by the root tag wrapping <k>v</k>.
			Document document = documentBuilder.newDocument();
			
			/** Create the document root */
			Element rootElement = document.createElement(p_rootTagName);
			/** Append the root */
			document.appendChild(rootElement);

			/** Loop over the list and add it to rootElement */
			for (RequestParametersVo requestParametersVo : p_arrayList)
			{
			
				/** Create the child element with the key name */
				Element child = document.createElement(requestParametersVo.getParamKey());
				/** Append to root */
				rootElement.appendChild(child);

				/** Create the text node and add the node with value and append to child */
				Node node = document.createTextNode(requestParametersVo.getParamValue().toString());
				child.appendChild(node);
			}

			/** Get the Transformer from Transformer Factory */
			Transformer transformer = TransformerFactory.newInstance().newTransformer();

			/** Creates the property object for setting the 'ENCODING' type */
			Properties outputFormat = new Properties();
			/** Setting for XML String to human readable format */
			outputFormat.setProperty(OutputKeys.INDENT, "yes");
			outputFormat.setProperty(OutputKeys.METHOD, "xml");
			outputFormat.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			outputFormat.setProperty(OutputKeys.VERSION, "1.0");
			outputFormat.setProperty(OutputKeys.ENCODING, "UTF-8");
			/** Apply the predefined 'OUTPUT_FORMAT' to transformer */
			transformer.setOutputProperties(outputFormat);

			/** Create the Dom source and set the root Element */
			DOMSource domSource = new DOMSource(document.getDocumentElement());
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(out);
			transformer.transform(domSource, result);

			return out.toString();
		}
		catch (Throwable exception)
		{
			ApplicationCustomLogHandler.printErrorlog(exception);
			// The cause is wrapped in a new checked Throwable and thrown without being declared,
			// so callers get no compile-time sign of it.
			throw sneakyThrow(new Throwable(exception));
		}
	}
	
	/**
	 * Converts the params to JSONObject from string
	 * 
	 * @param p_arrayList
	 * @return
	 * @throws JSONException 
	 */
	@SuppressWarnings("unused")
	public synchronized static JSONObject getJsonObject(ArrayList<RequestParametersVo> p_arrayList) throws JSONException
	{
	   JSONObject jsonObject = new JSONObject();
	   for (RequestParametersVo requestParametersVo : p_arrayList)
	   {
		   // A later duplicate key replaces the earlier value, and a null value removes the key
		   // instead of storing it.
		   jsonObject.put(requestParametersVo.getParamKey(), requestParametersVo.getParamValue());
	   }
	   return jsonObject;
	}
	
	@SuppressLint("NewApi")
	public static String decodeURLEncodedString(String p_urlString) throws Throwable{
		
		if (p_urlString == null || p_urlString.isEmpty())
			throw new Throwable("Uri is null or empty");

		// Both '+' and "%20" decode to a space, e.g. "a+b%20c" gives "a b c". A malformed escape
		// throws IllegalArgumentException.
		return URLDecoder.decode(p_urlString , "UTF-8");
	}

	/** Rethrows the given throwable without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable p_throwable) throws T
	{
		// The cast is unchecked and erased, so the original throwable propagates unchanged. The
		// RuntimeException return type only lets callers write "throw sneakyThrow(...)", and no
		// value is ever returned.
		throw (T) p_throwable;
	}
}
