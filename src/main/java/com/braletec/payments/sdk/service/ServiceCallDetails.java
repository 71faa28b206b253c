/*
 * Holds the URL, request text and response text of one service call as three mutable strings.
 */
package com.braletec.payments.sdk.service;

public class ServiceCallDetails {

   private String request;
   private String url;
   private String response;

   /**
    * The URL comes first in the argument list, before the request and the response.
    */
   public ServiceCallDetails(String url, String request, String response){
      this.request = request;
      this.url = url;
      this.response = response;
   }

   public void setRequest(String sRequest) { request=sRequest;}
   public String getRequest(){ return request; }

   public void setUrl(String sUrl) { url=sUrl;}
   public String getUrl(){ return url; }

   public void setResponse(String sResponse) { response=sResponse;}
   public String getResponse(){ return response; }

}
