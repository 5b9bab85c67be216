/*
 * Empty TiStylesheet subclass that the application installs as its stylesheet while it is being
 * created.
 */
package com.renronex.vita143;

public final class ApplicationStylesheet extends org.appcelerator.titanium.TiStylesheet
{
}
