/*
 * Lists questions of its own nested SecurityQuestion type, whose id is a String, unlike the long
 * id of the top-level type.
 */
package com.p97.opensourcesdk.network.responses.loyaltycards;

import java.io.Serializable;
import java.util.List;

public class KRSSecurityQuestions implements Serializable{

    public class SecurityQuestion implements Serializable{
        public String id;
        public String question;

    }

    public List<SecurityQuestion> questions;
}
