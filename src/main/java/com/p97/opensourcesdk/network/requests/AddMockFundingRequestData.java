/*
 * Builds string-to-string maps whose entries describe a mock funding source, in two ways. Each of
 * the three static generate methods puts a fixed authorization_state, and the balance variant also
 * puts a balance entry. AddMockRequestBuilder instead collects values through chained setters and
 * writes them into a new map in create. The constructor is protected, so code outside the package
 * and subclasses gets instances only through these factories or the builder. The map itself is the
 * payload, so its keys are exactly the strings put here.
 */
package com.p97.opensourcesdk.network.requests;

import android.text.TextUtils;

import java.util.HashMap;

public class AddMockFundingRequestData extends HashMap<String, String>
{
    protected AddMockFundingRequestData(  )
    {
    }

    public static AddMockFundingRequestData generateApprovedMockFundingRequest( boolean kountSessionId )
    {
        AddMockFundingRequestData mockFundingRequestData = new AddMockFundingRequestData();
        mockFundingRequestData.put( "authorization_state", "Approved" );
        return mockFundingRequestData;
    }

    public static AddMockFundingRequestData generateDeclinedMockFundingRequest( boolean kountSessionId )
    {
        AddMockFundingRequestData mockFundingRequestData = new AddMockFundingRequestData();
        mockFundingRequestData.put( "authorization_state", "Declined" );
        return mockFundingRequestData;
    }

    /**
     * The balance string is stored as given, with no parsing or check; a null balance becomes a
     * null map value.
     */
    public static AddMockFundingRequestData generateBalanceMockFundingRequest( boolean kountSessionId, String balance )
    {
        AddMockFundingRequestData mockFundingRequestData = new AddMockFundingRequestData();
        mockFundingRequestData.put( "authorization_state", "Balance" );
        mockFundingRequestData.put( "balance", balance );
        return mockFundingRequestData;
    }

    /**
     * Fields start at their defaults, so an unset balance becomes 0.0 and an unset
     * authorization_state becomes a null value.
     */
    public static class AddMockRequestBuilder
    {
        private String authorization_state;
        private float balance;
        private String card_type;
        private String card_issuer;
        private String first_six;
        private String last_four;
        private String expire;

        public AddMockRequestBuilder setAuthorization_state( String authorization_state )
        {
            this.authorization_state = authorization_state;
            return this;
        }

        public AddMockRequestBuilder setBalance( float balance )
        {
            this.balance = balance;
            return this;
        }

        public AddMockRequestBuilder setCardType( String card_type )
        {
            this.card_type = card_type;
            return this;
        }

        public AddMockRequestBuilder setCardIssuer( String card_issuer )
        {
            this.card_issuer = card_issuer;
            return this;
        }

        public AddMockRequestBuilder setFirstSix( String first_six )
        {
            this.first_six = first_six;
            return this;
        }

        public AddMockRequestBuilder setLastFour( String last_four )
        {
            this.last_four = last_four;
            return this;
        }

        public AddMockRequestBuilder setExpire( String expire )
        {
            this.expire = expire;
            return this;
        }

        /**
         * Always puts authorization_state and balance, even when they are unset. The five card
         * fields go in only when non-empty, since TextUtils.isEmpty treats null and "" alike.
         * Example: setBalance(12.5f) and setLastFour("1234") with nothing else set gives
         * authorization_state null, balance "12.5" and last_four "1234".
         */
        public AddMockFundingRequestData create()
        {
            AddMockFundingRequestData mockFundingRequestData = new AddMockFundingRequestData();
            mockFundingRequestData.put( "authorization_state", authorization_state );
            // String.valueOf on a float gives text such as "10.0" for 10, so whole amounts still
            // carry a decimal point.
            mockFundingRequestData.put( "balance", String.valueOf(balance) );

            if( !TextUtils.isEmpty( card_type ) )
                mockFundingRequestData.put( "card_type", card_type );

            if( !TextUtils.isEmpty( card_issuer ) )
                mockFundingRequestData.put( "card_issuer", card_issuer );

            if( !TextUtils.isEmpty( first_six ) )
                mockFundingRequestData.put( "first_six", first_six );

            if( !TextUtils.isEmpty( this.last_four ) )
                mockFundingRequestData.put( "last_four", last_four );

            if( !TextUtils.isEmpty( this.expire ) )
                mockFundingRequestData.put( "expire", expire );

            return mockFundingRequestData;
        }
    }
}
