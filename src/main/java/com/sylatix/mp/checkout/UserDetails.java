/*
 * Holds a user's profile and sign-in details as private fields serialized under the given names,
 * set only through the constructor.
 */
package com.sylatix.mp.checkout;

@SuppressWarnings("WeakerAccess")
final class UserDetails {

    @SuppressWarnings("CanBeFinal")
    @SerializedName(name = "lastName")
    private String lastName;

    @SuppressWarnings("CanBeFinal")
    @SerializedName(name = "firstName")
    private String firstName;

    @SuppressWarnings("CanBeFinal")
    @SerializedName(name = "nationalIdNumber")
    private String nationalIdNumber;

    @SuppressWarnings("CanBeFinal")
    @SerializedName(name = "phoneDetails")
    private PhoneDetails phoneDetails;

    @SuppressWarnings("CanBeFinal")
    @SerializedName(name = "email")
    private String email;

    @SuppressWarnings("CanBeFinal")
    @SerializedName(name = "password")
    private String password;

    /**
     * The Strings are positional: nationalId comes third and email fifth, and firstName precedes
     * lastName although lastName is declared first; a swap compiles unnoticed.
     */
    UserDetails(final String firstName, final String lastName, final String nationalId, final PhoneDetails phoneDetails,
                final String email, final String password) {

        this.firstName = firstName;
        this.lastName = lastName;
        this.nationalIdNumber = nationalId;
        this.phoneDetails = phoneDetails;
        this.email = email;
        this.password = password;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public final String toString() {
        // Builds a fixed format such as UserDetails{firstName='…', lastName='…', …}; String fields
        // are single-quoted, phoneDetails uses its own toString, and null fields print as the text
        // null.
        final StringBuilder sb = new StringBuilder();
        sb.append("UserDetails{");
        sb.append("firstName='").append(firstName).append('\'');
        sb.append(", lastName='").append(lastName).append('\'');
        sb.append(", nationalIdNumber='").append(nationalIdNumber).append('\'');
        sb.append(", phoneDetails=").append(phoneDetails);
        sb.append(", email='").append(email).append('\'');
        sb.append(", password='").append(password).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
