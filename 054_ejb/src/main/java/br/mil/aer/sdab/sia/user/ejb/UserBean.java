/*
 * JPA entity for table sia_user, keyed by saram, holding a user's contact data, an optional
 * division link and its role grants, past and present. Which roles count is worked out at call
 * time: getActiveUserRoles filters the grants by whether each is active now, getActiveRoles
 * reduces those to a sorted set of Role values, and the role checks build on that set. Mapping
 * annotations sit on getters, so the provider reads and writes state through the accessors.
 */
package br.mil.aer.sdab.sia.user.ejb;

import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserRole;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "sia_user")
public class UserBean implements User, Serializable {

	private static final long serialVersionUID = 7553806447105755839L;

	private String name;
	private String saram;
	private String email;
	private String login;
	/**
	 * Starts as an empty list so addUserRole works on a user that has not been loaded or persisted
	 * yet.
	 */
	private Collection<UserRole> roles = new ArrayList<UserRole>();
	private String shortName;
	private String phone;
	private Divisao divisao;
	private String documentNumber;
	private Boolean fiscal;

	@Id
	public String getSaram() {
		return saram;
	}

	public void setSaram(String saram) {
		this.saram = saram;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * The grant's user field owns the foreign key; cascade ALL makes grants added here be stored
	 * when the user is persisted or merged.
	 */
	@OneToMany(targetEntity = UserRoleBean.class, cascade = CascadeType.ALL, mappedBy = "user")
	public Collection<UserRole> getRoles() {
		return roles;
	}

	public void setRoles(Collection<UserRole> roles) {
		this.roles = roles;
	}

	public void addUserRole(UserRoleBean userRole) {
		// The owning side must point back at this user, otherwise the grant's required user column
		// would have no value.
		userRole.setUser(this);
		roles.add(userRole);
	}

	@Override
	public String toString() {
		return "[" + login + " " + saram + " " + name + " " + email + " "
				+ shortName + " " + phone + " " + divisao + "]";
	}

	/**
	 * Persist cascade lets a new, unsaved division be inserted together with the user.
	 */
	@ManyToOne(targetEntity = DivisaoBean.class, cascade = CascadeType.PERSIST)
	@JoinColumn(name = "divisao_id")
	public Divisao getDivisao() {
		return divisao;
	}

	public void setDivisao(Divisao section) {
		this.divisao = section;
	}

	public boolean hasRole(Role role) {
		return getActiveRoles().contains(role);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean isFiscal() {
		return fiscal;
	}

	public void setFiscal(Boolean fiscal) {
		this.fiscal = fiscal;
	}

	@Transient
	public Collection<UserRole> getActiveUserRoles() {
		Collection<UserRole> ret = new ArrayList<UserRole>();
		// One timestamp for the whole loop so every grant is judged against the same instant.
		Date date = new Date();

		for (UserRole userRole : roles) {
			if (userRole.isActive(date)) {
				ret.add(userRole);
			}
		}

		return ret;
	}

	@Transient
	public Set<Role> getActiveRoles() {
		Collection<UserRole> userRoles = getActiveUserRoles();
		// A TreeSet collapses several active grants of one role into a single entry, ordered by
		// the enum's natural order.
		Set<Role> ret = new TreeSet<Role>();

		for (UserRole userRole : userRoles) {
			ret.add(userRole.getRole());
		}

		return ret;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	/**
	 * True when any active grant is for gerenciador_pta, the same answer hasRole gives for that
	 * role.
	 */
	public @Transient boolean ehUmUsuarioSubdiretor() {
		for (UserRole role : getActiveUserRoles()) {
			if (role.getRole() == Role.gerenciador_pta) {
				return true;
			}
		}

		return false;
	}

	public boolean temPapel(Role role) {
		return hasRole(role);
	}

	public boolean ehUmUsuarioDCI() {
		return hasRole(Role.recebedor_dci);
	}

	@Transient
	public boolean isVisualizadorContrato() {
		return hasRole(Role.visualizador_contrato);
	}

}
