/*
 * Formats a supplier as one report line: name, street and neighbourhood, city and state, one
 * phone, and in the two-argument overload one e-mail, joined by " - ". The two-argument overload
 * builds on the one-argument one and appends the e-mail part. Both read label tables filled once
 * in the static block. Address, city, phone and e-mail parts are left out when their source is
 * blank, null or empty.
 */
package br.mil.aer.sdab.sia.supplier;

import br.mil.aer.sdab.sia.contact.EmailAddress;
import br.mil.aer.sdab.sia.contact.EmailAddressType;
import br.mil.aer.sdab.sia.contact.Phone;
import br.mil.aer.sdab.sia.contact.PhoneType;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe para formatação de informações para exibição em relatórios
 */
public class ReportUtils {

    /**
     * Label written before the chosen phone number, keyed by its type.
     */
    private final static Map<PhoneType, String> PHONE_TYPES = new HashMap<PhoneType, String>();
    /**
     * All three e-mail types map to the same "Email: " label.
     */
    private final static Map<EmailAddressType, String> EMAIL_TYPES;

    static {
        PHONE_TYPES.put(PhoneType.HOME, "Fone Res.: ");
        PHONE_TYPES.put(PhoneType.HOME_FAX, "Fax Res.: ");
        PHONE_TYPES.put(PhoneType.MOBILE, "Fone Cel.: ");
        PHONE_TYPES.put(PhoneType.OTHER, "Fone Outros: ");
        PHONE_TYPES.put(PhoneType.WORK, "Fone Com.: ");
        PHONE_TYPES.put(PhoneType.WORK_FAX, "Fax Com.: ");
        EMAIL_TYPES = new HashMap<>();
        EMAIL_TYPES.put(EmailAddressType.HOME, "Email: ");
        EMAIL_TYPES.put(EmailAddressType.WORK, "Email: ");
        EMAIL_TYPES.put(EmailAddressType.OTHER, "Email: ");
    }

    /**
     * Returns the one-argument line plus " - " and one e-mail address. Example: e-mails [HOME a@x,
     * WORK b@y] end the line with " - Email: b@y".
     */
    public static String getDadosFornecedor(Supplier fornecedor, boolean hasEmail) {
        StringBuffer df = new StringBuffer(ReportUtils.getDadosFornecedor(fornecedor));

        if (fornecedor.getContact().getEmailAddresses() != null && !fornecedor.getContact().getEmailAddresses().isEmpty()) {
            df.append(" - ");

            boolean emailComercialImpresso = false;
            for (EmailAddress email : fornecedor.getContact().getEmailAddresses()) {
                if (email.getEmailAddressType().equals(EmailAddressType.WORK)) {
                    emailComercialImpresso = true;
                    df.append(EMAIL_TYPES.get(email.getEmailAddressType()));
                    df.append(email.getAddress());
                    // Stops at the first WORK address, so only one is printed even when several
                    // are WORK.
                    break;
                }
            }


            // No WORK address, so the first in list order is used; the non-empty check above
            // guarantees index 0 exists.
            if (!emailComercialImpresso) {
                final EmailAddress email = fornecedor.getContact().getEmailAddresses().get(0);
                df.append(EMAIL_TYPES.get(email.getEmailAddressType()));
                df.append(email.getAddress());
            }
        }

        return df.toString();
    }

    /**
     * Contact, address and city are read without null checks, so they must be present. Example:
     * name "ACME", street "Rua A" with a blank number, neighbourhood "Centro", city "Natal" in
     * "RN", one MOBILE phone "999" gives "ACME - Rua A, S/N, Centro - Natal, RN - Fone Cel.: 999".
     */
    public static String getDadosFornecedor(Supplier fornecedor) {
        StringBuffer df = new StringBuffer();

        if (!isEmpty(fornecedor.getName())) {
            df.append(fornecedor.getName());
        }

        // One separator covers street and neighbourhood together; the comma between them is added
        // below only when both are present.
        if (!isEmpty(fornecedor.getContact().getAddress().getDescription()) || !isEmpty(fornecedor.getContact().getAddress().getNeighbourhood())) {
            df.append(" - ");
        }

        if (!isEmpty(fornecedor.getContact().getAddress().getDescription())) {
            df.append(fornecedor.getContact().getAddress().getDescription());
            df.append(", ");
            df.append(replateEmptyForStr(fornecedor.getContact().getAddress().getNumber(), "S/N"));
        }

        if (!isEmpty(fornecedor.getContact().getAddress().getNeighbourhood())) {
            if (!isEmpty(fornecedor.getContact().getAddress().getDescription())) {
                df.append(", ");
            }
            df.append(replateEmptyForStr(fornecedor.getContact().getAddress().getNeighbourhood(), ""));
        }

        // The state acronym is read only when the city is not blank, and then the state must be
        // non-null.
        if (!isEmpty(fornecedor.getContact().getAddress().getCity().getDescription())) {
            df.append(" - ");
            df.append(fornecedor.getContact().getAddress().getCity().getDescription());
            df.append(", ");
            df.append(fornecedor.getContact().getAddress().getState().getAcronym());
        }

        if (fornecedor.getContact().getPhones() != null && !fornecedor.getContact().getPhones().isEmpty()) {
            df.append(" - ");

            boolean telefoneComercialImpresso = false;
            // Prefers the first WORK phone; otherwise the first phone in the list is printed with
            // its own label.
            for (Phone fone : fornecedor.getContact().getPhones()) {
                if (fone.getPhoneType().equals(PhoneType.WORK)) {
                    telefoneComercialImpresso = true;
                    df.append(PHONE_TYPES.get(fone.getPhoneType()));
                    df.append(fone.getNumber());
                    break;
                }
            }
            if (!telefoneComercialImpresso) {
                final Phone fone = fornecedor.getContact().getPhones().get(0);
                df.append(PHONE_TYPES.get(fone.getPhoneType()));
                df.append(fone.getNumber());
            }
        }
        return df.toString();

    }

    /**
     * Returns replace when str is null or blank, otherwise str unchanged.
     */
    private static String replateEmptyForStr(String str, String replace) {
        if (isEmpty(str)) {
            return replace;
        }
        return str;
    }

    /**
     * Null and whitespace-only text count as empty in every presence test here.
     */
    private static Boolean isEmpty(final String str) {
        return (str == null || str.trim().equals(""));
    }
}
