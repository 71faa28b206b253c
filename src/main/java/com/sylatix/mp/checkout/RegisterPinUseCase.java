/*
 * Registers a PIN by sending the wrapped PinRequest through ServiceApi.sendPasswordRequest and
 * passing each of the three outcomes to the inherited callback. Only a successful response changes
 * local state: it marks PIN status as enabled in CheckoutPreferences before the callback receives
 * the wrapped PinResponse. Failures and error responses are logged and then forwarded unchanged.
 */
package com.sylatix.mp.checkout;

import android.util.Log;

final class RegisterPinUseCase
  extends UseCase
{
  private ServiceApi repository;
  final CheckoutPreferences preferences;
  
  RegisterPinUseCase(ServiceApi repository, CheckoutPreferences preferences)
  {
    this.repository = repository;
    this.preferences = preferences;
  }
  
  @Override
  final void execute(UseCase.Params requestValues)
  {
    UseCase.Params value = requestValues;
    // Any Params type other than RegisterPinUseCaseRequestValues makes this cast throw
    // ClassCastException.
    RegisterPinUseCaseRequestValues requestValue = (RegisterPinUseCaseRequestValues)value;
    this.repository.sendPasswordRequest(requestValue.request, new NewServiceCallback()
    {
      @Override
      public final void onFail(MasterpassError result)
      {
        Log.e("RegisterPin Failure", result.message());
        callback.onFail(result);
      }
      
      @Override
      public final void onErrorResponse(Object result)
      {
        // The result must be an ErrorResponse; any other type makes this cast throw
        // ClassCastException.
        ErrorResponse errorResponse = (ErrorResponse)result;
        // Reads the first error entry when the error list has one.
        if (!errorResponse.errors.isEmpty())
        {
          Log.e("RegisterPin Failure", errorResponse.errors.get(0).message);
        }
        callback.onErrorResponse(errorResponse);
      }
      
      @Override
      public final void onResponse(Object result)
      {
        PinResponse response = (PinResponse)result;
        Log.e("RegisterPin Success", response.credentialId);
        // The enabled flag is written before the callback runs, so whatever the callback triggers
        // already sees PIN status as enabled.
        RegisterPinUseCase.this.preferences.setPinStatusEnabled(true);
        callback.onResponse(new RegisterPinUseCase.RegisterPinUseCaseResponseValue(response));
      }
    });
  }
  
  public static final class RegisterPinUseCaseRequestValues
    implements UseCase.Params
  {
    final PinRequest request;
    
    RegisterPinUseCaseRequestValues(PinRequest request)
    {
      this.request = request;
    }
  }
  
  public static final class RegisterPinUseCaseResponseValue
    implements UseCase.Response
  {
    private final PinResponse value;
    
    RegisterPinUseCaseResponseValue(PinResponse value)
    {
      this.value = value;
    }
    
    public final PinResponse getValue()
    {
      return value;
    }
  }
}
