/*
 * Groups the users to notify about a task by the roles of its task definition, then supplies mail
 * parameters and destinations. The constructor creates an empty, comparator-ordered user set for
 * each role. addUsers fills these sets, and getUsers and addDestination read them back, so users
 * must be added before destinations are taken.
 */
package br.mil.aer.sdab.sia.task.ejb;

import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.tasks.mail.Mail;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserComparator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class TaskNofifyHelper {
	/**
	 * Role keys use their natural ordering, since no comparator is given to the TreeMap.
	 */
	private final Map<Role,Set<User>> roles = new TreeMap<Role,Set<User>>();
	
	private final Task task;
	
	public TaskNofifyHelper(Task task){
		this.task = task;
		
		addRoles(task.getTaskDef().getRoles());
	}

	private void addRoles(Collection<Role> roles) {
		for (Role role : roles) {
			this.roles.put(role, new TreeSet<User>(UserComparator.COMPARATOR));
		}
	}
	
	public void addUsers(User... users){
		addUsers(Arrays.asList(users));
	}
	
	/**
	 * A user goes into the set of every task role they hold actively. A user holding none of them
	 * stops the call with an exception, and users added earlier in the call stay added.
	 */
	public void addUsers(Collection<User> users){
		for (User user : users) {
			boolean add = false;
			
			for (Role role : roles.keySet()) {
				if(user.getActiveRoles().contains(role)){
					Set<User> roleUsers = roles.get(role);
					roleUsers.add(user);
					add = true;
				}
			}
			
			if(!add){
				throw new RuntimeException("User roles not found: "+user+" "+roles.keySet());
			}
		}
	}

	public Map<Role, Set<User>> getRoles() {
		return Collections.unmodifiableMap(roles);
	}
	
	public Set<User> getUsers() {
		// Merging through a set with the same comparator removes users listed under several roles,
		// so each user gets one address.
		TreeSet<User> ret = new TreeSet<User>(UserComparator.COMPARATOR);
		
		for (Set<User> users : roles.values()) {
			ret.addAll(users);
		}
		return Collections.unmodifiableSet(ret);
	}

	public Task getTask() {
		return task;
	}

	public Map<String, Object> createParams(){
		Map<String, Object> ret = new HashMap<String, Object>();
		// Templates receive the helper itself under "helper", which gives them the task, roles and
		// users.
		ret.put("helper",this);
		return ret;
	}
	
	private void addDestination(Mail mail,Set<User> users) {
		for (User user : users) {
			String address = user.getEmail();
			
			mail.addDestination(address);
		}
		
	}
	
	public void addDestination(Mail mail,Role role){
		Set<User> users = this.roles.get(role);
		addDestination(mail,users);
	}
	
	public void addDestination(Mail mail){
		Set<User> users = getUsers();
		addDestination(mail,users);
	}
}
