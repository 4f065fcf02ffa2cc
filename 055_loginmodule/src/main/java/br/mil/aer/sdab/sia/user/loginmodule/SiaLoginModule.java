package br.mil.aer.sdab.sia.user.loginmodule;

import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserInfo;
import br.mil.aer.sdab.sia.user.UserService;

import java.security.acl.Group;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.Rdn;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;
import org.jboss.security.SimpleGroup;
import org.jboss.security.SimplePrincipal;
import org.jboss.security.auth.spi.UsernamePasswordLoginModule;

/**
 * A login module that authenticates against an ldap server with the login credentials
 * and then obtains the user's roles from the SIA's User Service.</p>
 * Common Options
 * <ul>
 * <li>{@code userServiceName}: (mandatory) A string containing the name with which the user service interface was registered
 * with JNDI.
 * <li>{@code principalDNPrefix}: A prefix to add to the username to form the user principal DN.
 * <li>{@code principalDNSuffix}: A suffix to add to the username to form the user principal DN.
 * <li>{@code principal.mail}: The name of the mail attribute.
 * <li>{@code principal.name}: The name of the name attribute.
 * <li>{@code principal.saram}: The name of the SARAM attribute.
 * </ul>
 *
 */
public class SiaLoginModule extends UsernamePasswordLoginModule {
    private static final Logger LOGGER = Logger.getLogger(SiaLoginModule.class);
    
    private static final String USER_SERVICE_NAME = "userServiceName";
    private static final String PRINCIPAL_DN_PREFIX_OPT = "principalDNPrefix";
    private static final String PRINCIPAL_DN_SUFFIX_OPT = "principalDNSuffix";
    
    private static final String PRINCIPAL_SARAM = "principal.saram";
    private static final String PRINCIPAL_NAME = "principal.name";
    private static final String PRINCIPAL_MAIL = "principal.mail";
    private static final String PRINCIPAL_PHONE = "principal.phone";
    private static final String PRINCIPAL_DOCUMENT_NUMBER = "principal.documentNumber";
    private static final String PRINCIPAL_SHORT_NAME = "principal.shortName";
    private static final String PRINCIPAL_SECTION = "principal.section";
    
    private transient SimpleGroup userRoles = new SimpleGroup("Roles");
    
    @Override
    protected String getUsersPassword() throws LoginException {
        return "";
    }
    
    @Override
    protected Group[] getRoleSets() throws LoginException {
        return new Group[] { userRoles };
    }
    /**
     * Redefine to handle the case where the password is null
     * 
     * @param inputPassword
     *            the password as entered by the user
     * @param expectedPassword
     *            the password as retrieved from the security domain
     * @return true if the inputPassword is valid, otherwise false.
     */
    @Override
    protected boolean validatePassword(String inputPassword, String expectedPassword) {
        String username = getUsername();
        LOGGER.info("Login: " + username);
        boolean isValid = false;
        if (inputPassword != null) {
            if (inputPassword.length() == 0) {
                boolean allowEmptyPasswords = false;
                String flag = (String) options.get("allowEmptyPasswords");
                if (flag != null) {
                    allowEmptyPasswords = Boolean.valueOf(flag);
                }
                if (allowEmptyPasswords == false) {
                    LOGGER.debug("Rejecting empty password due to allowEmptyPasswords");
                    return false;
                }
            }
            try {
                createLdapInitContext(username, inputPassword);
                isValid = true;
            } catch (OperationNotSupportedException e) {
                LOGGER.info("Access exception: OperationNotSupportedException");
                LOGGER.debug("Failed to validate password", e);
            } catch (AuthenticationException e) {
                LOGGER.info("Authentication exception: " + username);
                LOGGER.debug("Failed to validate password", e);
            } catch (NamingException e) {
                LOGGER.fatal("Exception on login", e);
            } catch (RuntimeException e) {
                LOGGER.fatal("Exception on login", e);
                throw e;
            }
        }
        return isValid;
    }
    private void createLdapInitContext(String username, Object credential) throws NamingException {
        // Setup the LDAP initial context
        Properties env = new Properties();
        // Copy the options to the env
        for (Iterator iter = options.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            env.put(entry.getKey(), entry.getValue());
        }
        // Set the ldap-specific options
        String factoryName = env.getProperty(Context.INITIAL_CONTEXT_FACTORY);
        if (factoryName == null) {
            factoryName = "com.sun.jndi.ldap.LdapCtxFactory";
            env.setProperty(Context.INITIAL_CONTEXT_FACTORY, factoryName);
        }
        String authType = env.getProperty(Context.SECURITY_AUTHENTICATION);
        if (authType == null) {
            env.setProperty(Context.SECURITY_AUTHENTICATION, "simple");
        }
        String principalDNPrefix = (String) options.get(PRINCIPAL_DN_PREFIX_OPT);
        if (principalDNPrefix == null) {
            principalDNPrefix = "";
        }
        String principalDNSuffix = (String) options.get(PRINCIPAL_DN_SUFFIX_OPT);
        if (principalDNSuffix == null) {
            principalDNSuffix = "";
        }
        //Opcionais
        String saram = (String) super.options.get(PRINCIPAL_SARAM);
        String mail = (String) super.options.get(PRINCIPAL_MAIL);
        String name = (String) super.options.get(PRINCIPAL_NAME);
        String shortName = (String) super.options.get(PRINCIPAL_SHORT_NAME);
        String phone = (String) super.options.get(PRINCIPAL_PHONE);
        String section = (String) super.options.get(PRINCIPAL_SECTION);
        String documentNumber = (String) super.options.get(PRINCIPAL_DOCUMENT_NUMBER);
        // Create the principal DN
        String userDN = principalDNPrefix + Rdn.escapeValue(username) + principalDNSuffix;
        env.setProperty(Context.SECURITY_PRINCIPAL, userDN);
        env.put(Context.SECURITY_CREDENTIALS, credential);
        // Log the environment without the credentials
        Properties logEnv = new Properties();
        logEnv.putAll(env);
        logEnv.remove(Context.SECURITY_CREDENTIALS);
        LOGGER.trace("Logging into LDAP server, env=" + logEnv);
        
        // Create the initial context
        InitialLdapContext ctx = null;
        try {
            ctx = new InitialLdapContext(env, null);
            LOGGER.trace("Logged into LDAP server, " + ctx);
            
            //Le atributos necessários para o User Service
            Attributes attributes = ctx.getAttributes(userDN);
            String saramValue = getAttribute(attributes, saram);
            String mailValue = getAttribute(attributes, mail);
            String nameValue = getAttribute(attributes, name);
            String shortNameValue = getAttribute(attributes, shortName);
            String phoneValue = getAttribute(attributes, phone);
            String documentNumberValue = getAttribute(attributes, documentNumber);
            String sectionValue = getAttribute(attributes, section);
            
            //Monta o objeto a ser enviado ao auth do servico
            UserInfo info = new UserInfo();
            info.setSaram(saramValue);
            info.setLogin(username);
            info.setName(nameValue);
            info.setEmail(mailValue);
            info.setPhone(phoneValue);
            info.setShortName(shortNameValue);
            info.setSection(sectionValue);
            info.setDocumentNumber(documentNumberValue);
            
            // Get the user role names
            populeRoles(info);
        } finally {
            // Close the context to release the connection
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException e) {
                    LOGGER.error("Error closing", e);
                }
            }
        }
    }
    
    private String getAttribute(Attributes attributes, String mail) {
        try {
            Attribute attr = attributes.get(mail);
            return (String) (attr == null ? null : attr.get());
        } catch (NamingException e) {
            throw new RuntimeException(e);
        }
    }
    
    private UserService getUserService() {
        try {
            InitialContext ic = new InitialContext();
            String name = (String) options.get(USER_SERVICE_NAME);

            return (UserService) ic.lookup(name);
        } catch (NamingException e) {
            throw new RuntimeException(e);
        }
    }
    
    private void populeRoles(UserInfo info) {
        LOGGER.trace("Getting roles for: " + info);
        
        UserService userService = getUserService();
        User user = userService.authProcessUser(info);
        LOGGER.info("Auth user: " + user + " " + user.getActiveRoles());
        
        // Create a principal for each of the user's roles, which is a String
        Set<Role> roles = user.getActiveRoles();
        for (Role role : roles) {
            userRoles.addMember(new SimplePrincipal(role.toString()));
        }
    }
}
