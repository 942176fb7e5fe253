/*
 * Holds a mutable list of column strings, which getColumns returns as-is.
 */
package com.torvivel.patienttracker.common;

import java.util.ArrayList;

public class CsvFileVo{
	
	public ArrayList<String> columns = new ArrayList<String>();


	public ArrayList<String> getColumns() {
		return columns;
	}
}
