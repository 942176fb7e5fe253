/*
 * Accepts an edit to a numeric field only if the resulting text would fully match a regular
 * expression given to the constructor. filter rebuilds the text as it would look after the edit
 * and tests it against the compiled pattern; a match returns the typed characters, and otherwise
 * an empty string cancels the insertion.
 */
package com.torvivel.patienttracker.core;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

import java.util.regex.Pattern;

public class CustomNumberValidator extends DigitsKeyListener {
	private String m_regularExpression = null;
	private StringBuilder m_content = null;
	private String m_partialContent = null;
	private Pattern m_pattern = null;
	
	public CustomNumberValidator(String regularExpression){
		// Digits without a sign, with a decimal point allowed.
		super (false, true);
		this.m_regularExpression = regularExpression;
		this.m_content = new StringBuilder(10);		
		this.m_pattern =  Pattern.compile(m_regularExpression);
	}
	
	@Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destinationStart,  int destinationEnd) {
        // The superclass result is discarded; only the pattern decides what is accepted.
        super.filter(source, start, end, dest, destinationStart, destinationEnd);
        this.m_content = new StringBuilder(10);
        m_partialContent = dest.toString();        
        
        // An insertion before the end of dest is spliced in place, replacing the selected range:
        // "12" with "." typed at 1 becomes "1.2".
        if(source != null &&(!source.toString().equalsIgnoreCase("")) && dest.length() != destinationStart){
            // insert                                        
            if (m_partialContent != null) {
                for (int i = 0; i < m_partialContent.length(); i++) {
                	if(i == destinationStart){                    	
                    	m_content.append(source);                    	                    	
                    }
                    if (i < destinationStart || i >= destinationEnd) {
                        m_content.append(m_partialContent.charAt(i));
                    }
                }
            }
        } 
        else{
        	// Typing at the end appends. A deletion arrives with an empty source, so the old text
        	// is tested, and both possible returns are empty, which lets the deletion through.
        	m_content.append(m_partialContent);
        	m_content.append(source);        	
        }
        if(m_pattern.matcher(m_content).matches()){        	            
            SpannableStringBuilder big = new SpannableStringBuilder(source, start, end);
            return big;
        }
        return "";
    }
}
