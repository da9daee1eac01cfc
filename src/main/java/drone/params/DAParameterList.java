/*
 * Collects DAParameter objects parsed from "name,value" text lines into a public list.
 */
package drone.params;

import com.raltatix.services.android.lib.drone.property.DAParameter;

import java.util.ArrayList;
import java.util.List;

public class DAParameterList {
	
	public List<DAParameter> parameters;
	
	public DAParameterList() {
		this.parameters = new ArrayList<DAParameter>();
	}
	
	/**
	 * The line needs exactly one comma, and because split drops trailing empty pieces, "NAME,"
	 * also fails. " RATE , 1.5" gives name "RATE" and value 1.5, and a non-numeric value throws
	 * NumberFormatException.
	 */
	public final void addParameter(final String parameterString) throws Exception {
		String splitString[] = parameterString.split(",");
		if (splitString.length != 2) {
			throw new Exception("Invalid Length");
		}
		splitString[0] = splitString[0].trim();
		String name = splitString[0];
		double value = Double.valueOf(splitString[1]);
		this.parameters.add(new DAParameter(name, value, 0));
	}

}
