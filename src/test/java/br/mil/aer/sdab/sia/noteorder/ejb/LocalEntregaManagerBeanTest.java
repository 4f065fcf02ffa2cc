/*
 * Checks, without a container, how LocalEntregaManagerBean turns a user's roles into delivery
 * locations, using User proxies that only answer hasRole. A DCI receiving role limits the user to
 * DCI, and either the SDAB or the SMI receiving role limits the user to SDAB. A user with none of
 * these roles gets every location and is also compatible with no location at all.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.noteorder.DeliveryLocation;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.User;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;

/** Which delivery locations a user's receiving roles let the note order search and choice use. */
public class LocalEntregaManagerBeanTest {

	private final LocalEntregaManagerBean manager = new LocalEntregaManagerBean();

	@Test
	public void dciReceiverUsesOnlyDci() {
		User user = user(Role.recebedor_dci);
		assertEquals(Arrays.asList(DeliveryLocation.DCI), manager.locaisPossiveisParaUsuario(user));
		assertTrue(manager.isUsuarioCompativelComLocalEntrega(user, DeliveryLocation.DCI));
		assertFalse(manager.isUsuarioCompativelComLocalEntrega(user, DeliveryLocation.SDAB));
		// A DCI-only user is not compatible with a null location.
		assertFalse(manager.isUsuarioCompativelComLocalEntrega(user, null));
	}

	@Test
	public void sdabAndStockReceiversUseOnlySdab() {
		assertEquals(Arrays.asList(DeliveryLocation.SDAB), manager.locaisPossiveisParaUsuario(user(Role.encarregado_recebimento_sdab)));
		assertEquals(Arrays.asList(DeliveryLocation.SDAB), manager.locaisPossiveisParaUsuario(user(Role.encarregado_recebimento_smi)));
	}

	@Test
	public void userWithoutReceivingRoleUsesEveryLocationAndNone() {
		User user = user(Role.admin);
		// The list equals DeliveryLocation.values() in declaration order.
		assertEquals(Arrays.asList(DeliveryLocation.values()), manager.locaisPossiveisParaUsuario(user));
		assertTrue(manager.isUsuarioCompativelComLocalEntrega(user, DeliveryLocation.SDAB));
		assertTrue(manager.isUsuarioCompativelComLocalEntrega(user, null));
	}

	@Test
	public void userWithBothKindsOfRoleUsesBothLocations() {
		User user = user(Role.recebedor_dci, Role.encarregado_recebimento_sdab);
		assertTrue(manager.isUsuarioCompativelComLocalEntrega(user, DeliveryLocation.DCI));
		// Holding both kinds of role makes a null location compatible, unlike the DCI-only case.
		assertTrue(manager.isUsuarioCompativelComLocalEntrega(user, null));
	}

	private static User user(final Role... roles) {
		// hasRole is true exactly for the given roles. Every other User method returns null, so a
		// call to a method with a primitive return type would throw NullPointerException.
		return (User) Proxy.newProxyInstance(User.class.getClassLoader(), new Class<?>[] { User.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("hasRole")) {
					return Arrays.asList(roles).contains(args[0]);
				}
				return null;
			}
		});
	}
}
