/*
 * Manages users and their time-bounded role grants through JPA, as a stateless bean with local and
 * remote JNDI names. authProcessUser brings a stored UserBean in line with externally supplied
 * UserInfo, creating it with the configured default roles the first time. Grants are not deleted:
 * the private addUserRoles appends open grants for requested roles not already active, and
 * removeUserRoles closes active ones by stamping an end date and reason. Delegation and revocation
 * pair those two calls between the current user, found by findAuthUser, and another user, while
 * the finders touch each user's roles so the collection is loaded before it is returned.
 */
package br.mil.aer.sdab.sia.user.ejb;

import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.DivisaoService;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.RoleEDivisaoIncompativeisException;
import br.mil.aer.sdab.sia.user.RoleReason;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserAlreadyHasRoleException;
import br.mil.aer.sdab.sia.user.UserFilter;
import br.mil.aer.sdab.sia.user.UserInfo;
import br.mil.aer.sdab.sia.user.UserRole;
import br.mil.aer.sdab.sia.user.UserService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Resource;
import javax.annotation.security.PermitAll;
import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.annotation.ejb.LocalBinding;
import org.jboss.annotation.ejb.RemoteBinding;

@Stateless
@Local(UserService.class)
@Remote(UserService.class)
@LocalBinding(jndiBinding = "siauser/UserServiceBean/local")
@RemoteBinding(jndiBinding = "siauser/UserServiceBean/remote")
public class UserServiceBean implements UserService, Serializable {
    private static final long serialVersionUID = -5799872530066485990L;
    private static final Log LOG = LogFactory.getLog(UserServiceBean.class);

    /**
     * Used only by findAuthUser to read the caller's principal name.
     */
    @Resource
    private SessionContext ctx;

    @PersistenceContext(unitName = "siauser-pu")
    private EntityManager em;

    /**
     * Injected through the local JNDI name that DivisaoServiceBean binds itself to.
     */
    @EJB(mappedName = "siauser/DivisaoServiceBean/local")
    private DivisaoService divisaoService;

    @PermitAll
    public User authProcessUser(UserInfo info) {
        // Tratar o usuário inválido
        if (info.getSaram() == null) {
            // With no saram, every field becomes the configured nobody value, so extractData's
            // null checks pass and all such logins share one stored user keyed by that value; if
            // the property is unset, the value is null and extractData throws.
            String nobody = UserConfig.getProperty(UserConfig.NOBODY_USER);
            LOG.warn("Nobody user is used: " + nobody);
            info.setLogin(nobody);
            info.setSaram(nobody);
            info.setName(nobody);
            info.setEmail(nobody);
            info.setSection(nobody);
            info.setShortName(nobody);
            info.setPhone(nobody);
            info.setDocumentNumber(nobody);
        }

        // Recuperar um usuário do banco
        UserBean user = em.find(UserBean.class, info.getSaram());

        // Se ainda não existir, cria uma nova
        if (user == null) {
            // New user: data is copied and persisted before roles are added, so addUserRoles
            // merges an entity that is already managed.
            user = new UserBean();
            extractData(info, user);
            em.persist(user);

            // Adiciona os papéis iniciais
            Set<Role> roles = new TreeSet<Role>();
            // The default empty string yields no roles; a configured value such as "A B" adds a
            // grant for each named Role, and an unknown name throws.
            UserConfig.readProperty(UserConfig.USER_ROLES, "", Role.class, roles);
            addUserRoles(user, RoleReason.ASSOCIATE, null, roles
                .toArray(new Role[roles.size()]));
        } else {
            // Copiar dados.
            extractData(info, user);
            // The reference is replaced with the instance merge returns, which is the managed one.
            user = em.merge(user);
        }

        // Debug
        LOG.info("Auth user: " + user + " " + user.getActiveRoles());
        return user;
    }

    /**
     * Extrai dados de UserInfo para o UserBean.
     */
    private void extractData(UserInfo info, UserBean user) {
        // Validação de dados
        if (info.getLogin() == null) {
            // All checks run before any setter, so a rejected UserInfo leaves the user untouched.
            throw new IllegalArgumentException("user login is required!");
        }

        if (info.getEmail() == null) {
            throw new IllegalArgumentException("user mail is required!");
        }

        if (info.getName() == null) {
            throw new IllegalArgumentException("user name is required!");
        }

        if (info.getSaram() == null) {
            throw new IllegalArgumentException("user saram is required!");
        }

        if (info.getPhone() == null) {
            throw new IllegalArgumentException("user phone is required!");
        }

        if (info.getShortName() == null) {
            throw new IllegalArgumentException("user shortName is required!");
        }

        if (info.getDocumentNumber() == null) {
            throw new IllegalArgumentException("user documentNumber is required!");
        }

        if (info.getSection() == null) {
            throw new IllegalArgumentException("user section is required!");
        }

        // Cópia de dados da informação original
        user.setLogin(info.getLogin());
        user.setSaram(info.getSaram());
        user.setName(info.getName());
        user.setEmail(info.getEmail());
        user.setShortName(info.getShortName());
        user.setPhone(info.getPhone());
        user.setDocumentNumber(info.getDocumentNumber());
        user.setFiscal(info.isFiscal());

        // Processa o section
        Divisao divisao = divisaoService.authProcessSection(info.getSection());
        // authProcessSection may return a new, unsaved division; the persist cascade on the user's
        // division mapping stores it with the user.
        user.setDivisao(divisao);
    }

    public User findUserBySaram(String saram) {
        UserBean ret = em.find(UserBean.class, saram);

        if (ret == null) {
            throw new RuntimeException("User not found: " + saram);
        }

        // Loads the roles collection while the persistence context is still open, so callers can
        // read it afterwards.
        resolveLazy(ret);
        return ret;
    }

    /**
     * Adiciona perfis de acesso de novos perfis para o usuário.
     */
    private UserBean addUserRoles(User user, RoleReason reason, User delegator, Role... roles) {
        // Only UserBean instances work here; any other User implementation causes a
        // ClassCastException.
        UserBean userBean = (UserBean) user;
        Set<Role> set = new TreeSet<Role>(Arrays.asList(roles));
        // Roles already active are subtracted next: asking for {A, B} when B is active creates one
        // grant, for A, and repeating the call adds nothing.
        Set<Role> actives = userBean.getActiveRoles();

        // Subtrai os perfis ativos
        set.removeAll(actives);

        // Para cada perfil que falta, inclui
        Date date = new Date();

        // Each new grant is open-ended, starts now and records the reason and, when delegated, the
        // giver.
        for (Role role : set) {
            UserRoleBean bean = new UserRoleBean();
            bean.setEndDate(null);
            bean.setEndReason(null);
            bean.setStartDate(date);
            bean.setStartReason(reason);
            bean.setRole(role);
            bean.setDelegator(delegator);

            // addUserRole links both sides; the cascade on the roles collection stores the new
            // grants when the user is merged.
            userBean.addUserRole(bean);

            LOG.info("Starting role: " + bean + " to " + user);
        }

        return em.merge(userBean);
    }

    /**
     * Remove perfis do usuário.
     */
    private User removeUserRoles(User user, RoleReason reason, Role... roles) {
        UserBean userBean = (UserBean) user;
        Set<Role> set = new TreeSet<Role>(Arrays.asList(roles));
        Date date = new Date();
        Collection<UserRole> userRoles = userBean.getRoles();

        for (UserRole userRole : new ArrayList<UserRole>(userRoles)) {
            // Only grants active now for a requested role are closed; other roles and
            // already-ended grants are left as they are.
            if (userRole.isActive(date)) {
                if (set.contains(userRole.getRole())) {
                    LOG.info("Closing role: " + userRole + " from " + user);
                    UserRoleBean userRoleBean = (UserRoleBean) userRole;
                    // Ending at this same instant makes isActive false from now on, because the
                    // end bound is exclusive; the row stays as history.
                    userRoleBean.setEndDate(date);
                    userRoleBean.setEndReason(reason);
                }
            }
        }

        return em.merge(userBean);
    }

    public User findAuthUser() {
        // Simulação de acesso
        String mock = System.getProperty(UserConfig.AUTHUSER_MOCK);

        // Read straight from the JVM system properties, not through UserConfig, so setting this
        // key in the properties file has no effect here; when set, it replaces the caller's
        // identity entirely.
        if (mock != null) {
            LOG.warn("Mock user used: " + mock);
            return findUserByLogin(mock);
        }

        // The principal's name is treated as the login.
        String login = ctx.getCallerPrincipal().getName();
        return findUserByLogin(login);
    }

    public User findUserByLogin(String login) {
        Query query = em.createQuery("from UserBean where login = :login");
        query.setParameter("login", login);
        List<Object> resultados = query.getResultList();

        // An unknown login yields an empty UserBean rather than null or an exception: its saram is
        // null and it has no active roles.
        if (resultados.isEmpty()) {
            return new UserBean();
        }

        // If several users share a login, the first row returned is used.
        User usuario = (User) resultados.get(0);
        resolveLazy(usuario);

        return usuario;
    }

    public List<User> findUsersByFilter(UserFilter filter) {
        // Criar a pesquisa dinâmica
        StringBuilder hql = new StringBuilder();
        hql.append("from UserBean where 1=1 ");

        if (filter.getLogin() != null) {
            hql.append("and login like :login ");
        }

        if (filter.getSaram() != null) {
            hql.append("and saram like :saram ");
        }

        hql.append("order by login");
        Query query = em.createQuery(hql.toString());

        if (filter.getLogin() != null) {
            // Login is matched as a substring, saram only as a prefix: a saram filter of 12
            // becomes the pattern 12%.
            query.setParameter("login", "%" + filter.getLogin() + "%");
        }

        if (filter.getSaram() != null) {
            query.setParameter("saram", filter.getSaram() + "%");
        }

        List<User> ret = query.getResultList();
        resolveLazy(ret);
        return ret;
    }

    public static void resolveLazy(Collection<User> users) {
        for (User user : users) {
            resolveLazy(user);
        }
    }

    public static void resolveLazy(User user) {
        // Calling size() forces a lazy collection to load; the count itself is discarded.
        user.getRoles().size();
    }

    /**
     * Each user is merged separately, with reason ASSOCIATE and no delegator.
     */
    public void addUserRoles(Collection<User> users, Role... roles) {
        for (User user : users) {
            addUserRoles(user, RoleReason.ASSOCIATE, null/*delegator*/, roles);
        }
    }

    /**
     * Os perfis de fornecimento da AB1 e da AB3 só são dados a usuários da divisão
     * correspondente; nenhum perfil é incluído se algum usuário não for dela.
     */
    public void addUserRoles(Collection<User> users, Role role) throws RoleEDivisaoIncompativeisException {
        // A missing division counts as incompatible; the exception carries the user's name and the
        // division code, or null when there is none.
        for (User user : users) {
            Divisao divisao = user.getDivisao();
            if ((Role.ehRoleDaAB1(role) && (divisao == null || !divisao.isUsuarioAB1()))
                    || (Role.ehRoleDaAB3(role) && (divisao == null || !divisao.isUsuarioAB3()))) {
                throw new RoleEDivisaoIncompativeisException(user.getName(), divisao == null ? null : divisao.getCode());
            }
        }
        // The role is wrapped in an array so the call binds to the varargs overload; passing the
        // bare role would call this method again.
        addUserRoles(users, new Role[] { role });
    }

    public void removeUserRoles(Collection<User> users, Role... roles) {
        for (User user : users) {
            removeUserRoles(user, RoleReason.DISSOCIATE, roles);
        }
    }

    public void delegateUserRoles(User user, Role... roles)
            throws IllegalArgumentException, UserAlreadyHasRoleException {
        // The caller is resolved once; after the checks below, its grants are closed with reason
        // DELEGATE and matching grants are opened for the target with the caller as delegator.
        User me = findAuthUser();
        Set<Role> roleSet = new TreeSet<Role>(Arrays.asList(roles));

        // Valida se tem absolutamente todos esses perfis...
        if (!me.getActiveRoles().containsAll(roleSet)) {
            // The caller must hold every requested role as an active grant; roles are deduplicated
            // first, so repeats do not matter.
            throw new IllegalArgumentException("!me.getActiveRoles().containsAll(" + roleSet + ")");
        }

        // Verificar se o usuário já tem os perfis.
        Set<Role> userRoles = user.getActiveRoles();

        for (Role role : roleSet) {
            if (userRoles.contains(role)) {
                throw new UserAlreadyHasRoleException(user, role);
            }
        }

        // Verificar se ele já está delegando outros perfis.
        List<UserRole> delegatedRoles = findDelegatedRoles(user);

        // Grants the target has itself delegated and not ended also block delegation, so a role
        // the target passed to someone else cannot come back to it this way.
        for (UserRole userRole : delegatedRoles) {
            if (roleSet.contains(userRole.getRole())) {
                throw new UserAlreadyHasRoleException(user, userRole.getRole());
            }
        }

        // Converte de volta para vetor
        roles = roleSet.toArray(new Role[roleSet.size()]);

        // Retira os estes roles de mim
        removeUserRoles(me, RoleReason.DELEGATE, roles);

        // Inclui os mesmos roles para o usuário
        addUserRoles(user, RoleReason.DELEGATE, me, roles);
    }

    public User findDelegatedUser(User me, Role role) {
        // An open grant is recognised by a null endReason, not by its dates; this finds the user
        // holding the role through a grant the given user delegated.
        Query query = em
            .createQuery("select u from UserBean u, in(u.roles) r where r.endReason is null and r.delegator.saram = :saram and r.role = :role");
        query.setParameter("saram", me.getSaram());
        query.setParameter("role", role);

        @SuppressWarnings("unchecked")
        List<User> list = query.getResultList();

        // Se não encontrar é porque NÃO existe
        if (list.isEmpty()) {
            // Null means the role is not currently delegated by that user.
            return null;
        }

        // If more than one user qualifies, only the first is returned.
        return list.get(0);
    }

    public void revokeUserRoles(Role... roles) {
        // Cada role vai ser removido individualmente...
        User me = findAuthUser();

        // Each role is handled on its own: the holder's delegated grant is closed with reason
        // REVOKE and a new undelegated grant is opened for the caller; roles nobody holds are
        // skipped.
        for (Role role : roles) {
            // Encontra o usuário que tem este role...
            User delegated = findDelegatedUser(me, role);

            // Se encontrou...
            if (delegated != null) {
                // Remove deste usuário..
                removeUserRoles(delegated, RoleReason.REVOKE, role);

                // Adiciona de novo para mim..
                addUserRoles(me, RoleReason.REVOKE, null/*delegator*/, role);
            }
        }
    }

    public List<UserRole> findDelegatedRoles(User user) {
        // Criar a query
        Query query = em
            .createQuery("select r from UserRoleBean r where r.endReason is null and r.delegator.saram = :saram order by r.user.login");
        // Results are ordered by the receiving user's login.
        query.setParameter("saram", user.getSaram());

        // Realiza a pesquisa
        @SuppressWarnings("unchecked")
        List<UserRole> list = query.getResultList();

        return list;
    }

    public List<UserRole> findDelegatedRoles() {
        User me = findAuthUser();
        return findDelegatedRoles(me);
    }

    /**
     * Builds a list of numbered named parameters: prefix role with length 3 gives
     * (:role0,:role1,:role2); length 0 would give (), which callers avoid.
     */
    private String createInClause(String preffix, int length) {
        StringBuilder ret = new StringBuilder();

        ret.append("(");

        for (int i = 0; i < length; i++) {
            ret.append(':').append(preffix).append(i);

            if (i < length - 1) {
                ret.append(",");
            }
        }

        return ret.append(")").toString();
    }

    public List<User> findUserByRoles(Role... roles) {
        return findUserByRoles(Arrays.asList(roles));
    }

    public List<User> findUserByRoles(Collection<Role> roles) {
        // Criar a query HQL
        StringBuilder hql = new StringBuilder();
        hql.append("select distinct r.user from UserRoleBean r ");
        hql.append("where r.endReason is null ");

        // With no roles the IN clause is left out, so every user with any open grant is returned.
        if (roles.size() > 0) {
            hql.append("and r.role in ");
            hql.append(createInClause("role", roles.size()));
        }

        // The leading space separates ORDER BY from the closing parenthesis of the IN list.
        hql.append(" order by r.user.login");
        // Criar a query JPA
        Query query = em.createQuery(hql.toString());

        // Preencher os papéis na query
        int i = 0;

        // Parameter names must line up with createInClause: indices run from 0 to size-1 in
        // iteration order.
        for (Role role : roles) {
            query.setParameter("role" + (i++), role);
        }

        // Realizar a pesquisa
        @SuppressWarnings("unchecked")
        List<User> ret = query.getResultList();
        resolveLazy(ret);
        return ret;
    }

    public List<User> findUsers(Collection<Role> roles, Divisao section) {
        // Criar a query HQL
        StringBuilder hql = new StringBuilder();
        hql.append("SELECT DISTINCT r.user FROM UserRoleBean r ");
        hql.append("WHERE r.endReason IS NULL ");

        if (roles.size() > 0) {
            hql.append("AND r.role IN ");
            hql.append(createInClause("role", roles.size()));
        }

        // The division filter is always applied and compares the user's division entity with the
        // bound one.
        hql.append(" AND r.user.divisao = :section");
        hql.append(" ORDER BY r.user.login");
        // Criar a query JPA
        Query query = em.createQuery(hql.toString());

        // Preencher os papéis na query
        int i = 0;

        for (Role role : roles) {
            query.setParameter("role" + (i++), role);
        }

        query.setParameter("section", section);

        // Realizar a pesquisa
        @SuppressWarnings("unchecked")
        List<User> ret = query.getResultList();
        resolveLazy(ret);

        return ret;
    }

    public List<User> findFiscais() {
        // Users whose fiscal flag is false or null are left out; unlike the other finders, roles
        // are not loaded here.
        Query query = em.createQuery("from UserBean where fiscal = true order by name");

        @SuppressWarnings("unchecked")
        List<User> resultado = query.getResultList();
        return resultado;
    }
}
