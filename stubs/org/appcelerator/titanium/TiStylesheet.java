/* Stand-in for the mobile framework's runtime: the app's stylesheet base; nothing is styled here. */
package org.appcelerator.titanium;

public class TiStylesheet
{
}
