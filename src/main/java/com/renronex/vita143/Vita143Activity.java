/*
 * Root activity with no code of its own; all of its behavior is inherited from TiRootActivity.
 */
package com.renronex.vita143;

public final class Vita143Activity extends org.appcelerator.titanium.TiRootActivity
{

}
