/*
 * Builds a string map holding tenant_id and email. The constructor is protected, so outside
 * callers use the static factory, which puts both keys even when a value is null.
 */
package com.p97.opensourcesdk.network.requests;

import java.util.HashMap;

public class ForegotPasswordRequestData extends HashMap<String, String>
{

    protected ForegotPasswordRequestData(  )
    {
    }

    public static ForegotPasswordRequestData generateForegotPasswordRequestData( String tenantId, String email )
    {
        ForegotPasswordRequestData fpRequestData = new ForegotPasswordRequestData();
        fpRequestData.put( "tenant_id", tenantId );
        fpRequestData.put( "email", email );

        return  fpRequestData;
    }

}
