/*
 * Holds the app's cloud-message permission name as a string constant.
 */
package se.daltaria.citygross;

public final class Manifest{
    public static final class permission {
    	public static final String C2D_MESSAGE=
	            "se.daltaria.citygross.permission.C2D_MESSAGE";
    }


}
