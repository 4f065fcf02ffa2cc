/*
 * Logs a user in through the JBoss username/password login module by looking up the user service
 * in JNDI, fetching the user by login name, and copying that user's fields into a UserInfo. That
 * UserInfo goes to authProcessUser. Each active role of the returned user becomes a principal in a
 * shared "Roles" group, which getRoleSets hands back to the base class.
 */
package br.mil.aer.sdab.sia.user.loginmodule;

import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserInfo;
import br.mil.aer.sdab.sia.user.UserService;

import java.security.acl.Group;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.login.LoginException;

import org.jboss.security.SimpleGroup;
import org.jboss.security.SimplePrincipal;
import org.jboss.security.auth.spi.UsernamePasswordLoginModule;

public class MockSiaLoginModule extends UsernamePasswordLoginModule {
    /**
     * Filled by createLdapInitContext and returned by getRoleSets, so roles added by one login
     * stay in the group for later calls on the same instance.
     */
    private transient SimpleGroup userRoles = new SimpleGroup("Roles");
    
    @Override
    protected String getUsersPassword() throws LoginException {
        // The base class passes this value to validatePassword as expectedPassword, which that
        // method never reads.
        return "";
    }
    
    @Override
    protected Group[] getRoleSets() throws LoginException {
        return new Group[] { userRoles };
    }
    
    @Override
    protected boolean validatePassword(String inputPassword, String expectedPassword) {
        try {
            // The method returns true whenever this call completes; a RuntimeException is printed
            // and rethrown, so a lookup or service failure aborts the login instead of returning
            // false.
            createLdapInitContext(getUsername(), inputPassword);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }
    
    private UserService getUserService() {
        try {
            InitialContext ic = new InitialContext();

            return (UserService) ic.lookup("siauser/UserServiceBean/remote");
        } catch (NamingException e) {
            // Wrapping the NamingException keeps it unchecked, so it reaches the RuntimeException
            // handler in validatePassword.
            throw new RuntimeException(e);
        }
    }
    
    private void createLdapInitContext(String username, Object credential) {
        UserService service = getUserService();
        
        UserInfo info = createUser(username, service);
        
        try {    
            User user = service.authProcessUser(info);
    
            // Create a principal for each of the user's roles, which is a String
            for (Role role : user.getActiveRoles()) {
                userRoles.addMember(new SimplePrincipal(role.toString()));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        } catch (Error e) {
            e.printStackTrace();
            throw e;
        }
    }
    
    private UserInfo createUser(String username, UserService service) {
        UserInfo user = new UserInfo();
        
        User u = service.findUserByLogin(username);
        
        user.setLogin(u.getLogin());
        user.setSaram(u.getSaram());
        user.setName(u.getName());
        user.setEmail(u.getEmail());
        user.setPhone(u.getPhone());
        user.setShortName(u.getShortName());
        // Section holds the division's code, or null when the user has no division.
        user.setSection(u.getDivisao() != null ? u.getDivisao().getCode() : null);
        user.setDocumentNumber(u.getDocumentNumber());
        user.setFiscal(u.isFiscal());
        
        return user;
    }
}
