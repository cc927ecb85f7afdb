package com.norsalin.sdk.lib.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * class to resolve the used platform
 */
public class PlatformPackageResolver {

    /**
     * Cached for the life of the process once resolved. A failed lookup leaves it null, so the
     * next call scans again.
     */
    private static String platformPackage;

    /**
     * returns the used platform
     * @param context context
     * @return the used platform
     * @throws PlatformResolverException if there is a problem resolving the Platform package name
     */
    public static String resolvePlatformPackage(Context context) throws PlatformResolverException {
        synchronized (PlatformPackageResolver.class) {
            if (platformPackage == null)  {
                PackageManager manager = context.getPackageManager();

                // Scans every installed app. If both known packages are present, whichever comes
                // later in the list wins.
                for(ApplicationInfo info: manager.getInstalledApplications(0))  {
                    if( "com.norsalin.android.dispopilot.guide2".equals(info.packageName) )
                    {
                        platformPackage = "com.norsalin.android.dispopilot.guide2";
                    } else if ( "com.norsalin.android.dispopilot.abb".equals(info.packageName) )  {
                        platformPackage = "com.norsalin.android.dispopilot.abb";
                    }
                }

                if( platformPackage == null )  {
                    throw new PlatformResolverException("Could not determine Platform package!");
                }
            }
            return platformPackage;
        }
    }
}
