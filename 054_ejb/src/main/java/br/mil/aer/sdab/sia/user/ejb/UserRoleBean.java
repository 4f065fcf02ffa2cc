/*
 * JPA entity for table sia_user_role recording one grant of a role to a user over a span of time,
 * with the reasons it started and ended and, for delegated grants, the user who gave it. Whether a
 * grant counts is decided by isActive from its dates; the service closes a grant by setting its
 * end date and end reason rather than removing the row. The link to the user here is the owning
 * side of UserBean's roles collection.
 */
package br.mil.aer.sdab.sia.user.ejb;

import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.RoleReason;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserRole;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "sia_user_role")
public class UserRoleBean implements UserRole, Serializable {
    private static final long serialVersionUID = -2887698595908277002L;

    private Long id;
    private User user;
    private Date startDate;
    private Date endDate;
    private Role role;
    private RoleReason startReason;
    private RoleReason endReason;
    private User delegator;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Stored as the constant's name, so renaming a Role constant breaks existing rows while
     * reordering constants does not.
     */
    @Enumerated(EnumType.STRING)
    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    @Transient
    public boolean isActive(Date date) {
        // Half-open span: with a start of 10:00 and an end of 12:00, 10:00 and 11:59 are active
        // but 12:00 is not; a null end never expires. startDate must be set, since comparing with
        // null throws.
        if (date.compareTo(startDate) >= 0 && (endDate == null || date.compareTo(endDate) < 0)) {
            return true;
        }

        return false;
    }

    @Enumerated(EnumType.STRING)
    public RoleReason getEndReason() {
        return endReason;
    }

    public void setEndReason(RoleReason endReason) {
        this.endReason = endReason;
    }

    @Enumerated(EnumType.STRING)
    public RoleReason getStartReason() {
        return startReason;
    }

    public void setStartReason(RoleReason startReason) {
        this.startReason = startReason;
    }

    /**
     * Null for grants given directly; delegation queries in the service match open grants on this
     * user's saram.
     */
    @ManyToOne(targetEntity = UserBean.class)
    @JoinColumn(name = "delegator_id")
    public User getDelegator() {
        return delegator;
    }

    public void setDelegator(User delegator) {
        this.delegator = delegator;
    }

    @Override
    public String toString() {
        return "[" + role + " " + startReason + " " + endReason + " " + delegator + "]";
    }

    @ManyToOne(targetEntity = UserBean.class, optional = false)
    @JoinColumn(name = "saram")
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
