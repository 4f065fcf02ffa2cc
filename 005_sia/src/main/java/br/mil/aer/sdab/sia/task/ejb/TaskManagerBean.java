/*
 * Stateless EJB that creates, starts, ends, discards and searches TaskBean records in the "tasks"
 * persistence unit. startTask and endTask write the task first, then look up the definition's spec
 * bean by JNDI name and call its onStartTask or onEndTask hook. The pending-task finders also ask
 * that spec whether each task is still pending. The user service and spec beans are looked up
 * through getInitialContext on each call. A task is open while its endDate is null; endTask sets
 * endDate and EXECUTED, and descartarTask sets DISCARDED.
 */
package br.mil.aer.sdab.sia.task.ejb;

import br.mil.aer.sdab.sia.common.filter.SearchFilterProcessor;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskDefSpec;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.task.TaskPriority;
import br.mil.aer.sdab.sia.task.TaskSearchOptions;
import br.mil.aer.sdab.sia.task.TaskStatus;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.ejb.Stateless;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "TaskManagerBean/local")
public class TaskManagerBean implements TaskManager,
		Serializable {
	// ============================================================================
	//
	// Class variables: private static
	//
	// ============================================================================

	private static final long serialVersionUID = 7194972955691199275L;

	private static final Log LOG = LogFactory
			.getLog(TaskManagerBean.class);

	@PersistenceContext(unitName = "tasks")
	private EntityManager em;

	/**
	 * When this is null, getInitialContext builds a fresh InitialContext for each lookup.
	 */
	private static Context defaultInitialContext;

	// ============================================================================
	//
	// Métodos Públicos
	//
	// ============================================================================

	public Task createTask(String param, TaskDef taskDef) {
		// The task is only built here and is not persisted until startTask. The creator is
		// recorded by the authenticated user's saram.
		TaskBean task = new TaskBean();

		task.setParam(param);
        task.setTaskDef(taskDef);
        task.setPriority(TaskPriority.NORMAL);
        task.setUserSaram(getUserService().findAuthUser().getSaram());
        
        return task;
	}	
		
	public Task startTask(Task task) {
		// Persisting comes before the hook, so the spec works with a managed task.
		em.persist(task);

		LOG.info("Start task: " + task);
		
		TaskDefSpec taskDefSpec = getTaskDefSpec(task.getTaskDef());
		
		taskDefSpec.onStartTask(task);

		return task;
	}

	
	public Task findTask(String param, TaskDef def) {
	    // Matches an open task (no endDate) that is not discarded. If several match, the first of
	    // an unordered result is returned.
	    Query query = em
	    .createQuery("SELECT task FROM TaskBean task WHERE task.param = :param AND task.taskDef = :taskDef AND task.endDate IS NULL AND task.status != :status");
	    query.setParameter("param", param);
        query.setParameter("taskDef", def);
        query.setParameter("status", TaskStatus.DISCARDED);
        
		List<Task> resultList = query.getResultList();
		
		if(!resultList.isEmpty()){
			return resultList.iterator().next();
		} else{
			return null;
		}
	
	}

	/**
	 * Returns the latest finished task by endDate, or null when none has finished.
	 */
	public Task findFinishedTask(String param, TaskDef def) {
		Query query = em
				.createQuery("SELECT task FROM TaskBean task WHERE task.param = :param AND task.taskDef = :taskDef AND task.endDate IS NOT NULL ORDER BY task.endDate DESC");
		query.setMaxResults(1);
		query.setParameter("param", param);
		query.setParameter("taskDef", def);
		List<Task> resultList = query.getResultList();
		return resultList.isEmpty() ? null : resultList.get(0);
	}

	public Task updateTask(String param, TaskDef def, TaskPriority priority) {
		// Only an open, non-discarded task can be updated; otherwise null is returned and nothing
		// changes.
		TaskBean task = (TaskBean) findTask(param, def);

		if (task != null) {
			task.setPriority(priority);
			task = em.merge(task);
			LOG.info("Update task: " + task);

			return task;
		} else{
		    return null;
		}
	}

	public Task endTask(Task currentTask) {
		TaskBean taskBean = (TaskBean)currentTask;

		if (taskBean != null) {
		        // End date and status are set before the merge, so both the stored row and the
		        // spec's onEndTask hook see the finished state.
		        taskBean.setEndDate(new Date());
		        taskBean.setStatus(TaskStatus.EXECUTED);
		        
			taskBean = em.merge(taskBean);
			LOG.info("End task: " + taskBean);
			
			TaskDefSpec taskDefSpec = getTaskDefSpec(taskBean.getTaskDef());
			taskDefSpec.onEndTask(taskBean);

			return taskBean;
		} 
		
		return null;
	}

	public Task endTask(String param, TaskDef def) {
		Task task = findTask(param, def);
		// With no open task, findTask gives null and endTask returns null without side effects.
		return endTask(task);
	}

	public List<Task> findPendingTask(TaskPriority priority) {
        User user = getUserService().findAuthUser();
	
		Set<Role> roles = user.getActiveRoles();
		
        Set<TaskDef> taskDefs = TaskDef.getTaskDefs(roles);
        
        // Returning early avoids building an empty IN list when none of the user's active roles
        // maps to a task definition.
        if(taskDefs.isEmpty()){
        	return Collections.emptyList();
        }

		Query query = em
				.createQuery(new StringBuilder()
						.append("SELECT task FROM TaskBean task WHERE  task.taskDef IN ")
						.append(generateTaskDefs(taskDefs.size()))
						.append(" AND task.status = :status and task.priority <= :priority ")
                        .append(" order by task.priority, task.startDate")
                        .toString());
		query.setParameter("status", TaskStatus.PENDDING);
        query.setParameter("priority", priority);
		
        // Binds taskDef0, taskDef1 and so on in iteration order, matching the placeholders
        // generateTaskDefs wrote for the same count.
        int i = 0;
        for (TaskDef taskDef : taskDefs) {
            query.setParameter("taskDef"+ i++, taskDef);
        }
		
		List<Task> ret = query.getResultList();
		
		ret = filterPending(ret);

		// Tasks restricted to a single role are dropped when the user does not hold that role
		// actively. They are collected first and removed after the loop, because removing while
		// iterating would throw ConcurrentModificationException.
		List<Task> semPermissao = new ArrayList<Task>();
		for (Task task : ret) {
			if (task.getUnicaRolePermitida() != null && !roles.contains(task.getUnicaRolePermitida())) {
				semPermissao.add(task);
			}
		}
		ret.removeAll(semPermissao);

		return ret;
	}

	private UserService getUserService() {
        try {
            return (UserService) getInitialContext().lookup("siauser/UserServiceBean/remote");
        } catch (NamingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the placeholder list for an IN clause; max 3 gives "(:taskDef0, :taskDef1,
     * :taskDef2)".
     */
    private String generateTaskDefs(int max) {
        StringBuilder ret = new StringBuilder().append("(");
        for (int i = 0; i < max; i++) {
            ret.append(":taskDef").append(i);
            if(i < max -1){
                ret.append(", ");
            }
        }
        ret.append(")");

        return ret.toString();
	}

	/**
	 * No user or role check applies here. Rows are filtered only by status, param, the given
	 * definitions and the spec's isPending answer.
	 */
	public List<Task> findPendingTask(String param, TaskDef... taskDefs) {
		Query query = em
				.createQuery(new StringBuilder()
						.append("SELECT task FROM TaskBean task WHERE  task.taskDef IN ")
						.append(generateTaskDefs(taskDefs.length))
						.append(" AND task.status = :status AND task.param = :param")
						.append(" order by task.priority, task.startDate").toString());
		query.setParameter("status", TaskStatus.PENDDING);
		query.setParameter("param", param);
		int i = 0;
		for (TaskDef taskDef : taskDefs) {
			query.setParameter("taskDef" + i++, taskDef);
		}
		
		List<Task> ret = query.getResultList();
		
		ret = filterPending(ret);

		return ret;
	}

	private List<Task> filterPending(List<Task> tasks) {
		List<Task> pendingTasks = new ArrayList<Task>();
		
		for(Task task:tasks) {
			// One JNDI lookup per task. TaskDefSpecBean answers isPending with true for every
			// task.
			TaskDefSpec taskDefSpec = getTaskDefSpec(task.getTaskDef());
			
			if(taskDefSpec.isPending(task))
				pendingTasks.add(task);
		}
		
		return pendingTasks;
	}

	public Task findTaskById(Long taskId) {
		return em.find(TaskBean.class, taskId);
	}
	
	private TaskDefSpec getTaskDefSpec(TaskDef taskDef) {
		Context ic = getInitialContext();

		try {
			return (TaskDefSpec) ic.lookup(taskDef.getSpecName());
		} catch (NamingException e) {
			throw new RuntimeException(e);
		}
	}
	
	private Context getInitialContext() {
		try {
			if (defaultInitialContext == null) {
				return new InitialContext();
			}

			return defaultInitialContext;
		} catch (NamingException e) {
			throw new RuntimeException(e);
		}
	}
	
	public List<Task> findFindPendingTasks(TaskSearchOptions taskSearchOptions) {
				
		// The query comes from the annotated getters of the options object; role and definition
		// filters are then applied in memory to the returned list.
		Query query = SearchFilterProcessor.createFilterQuery(taskSearchOptions,em);
		List<Task> tasks = query.getResultList();
		
		if (taskSearchOptions.getRole() != null) {
			List<Task> tasksToRemove = new ArrayList<Task>();
			for(Task task : tasks) {
				// Keeps only tasks whose definition lists the requested role.
				if (!task.getTaskDef().getRoles().contains(taskSearchOptions.getRole())) {
					tasksToRemove.add(task);
				}
			}
			tasks.removeAll(tasksToRemove);
		}
		
		// An absent or empty definition set means no filtering by definition.
		if (!tasks.isEmpty() && (taskSearchOptions.getTaskDefs() != null && !taskSearchOptions.getTaskDefs().isEmpty())) {
			List<Task> tasksToRemove = new ArrayList<Task>();
			for(Task task : tasks) {
				if (!taskSearchOptions.getTaskDefs().contains(task.getTaskDef())) {
					tasksToRemove.add(task);
				}
			}
			tasks.removeAll(tasksToRemove);
		}
				
		return tasks;
				
	}

	public boolean isTaskLate(Task task) {
		
	   Query qry = em.createQuery("From TaskTermBean WHERE taskDef = :def");
       qry.setParameter("def", task.getTaskDef());
       // getSingleResult throws when the definition has no term row or more than one.
       TaskTermBean taskTerm = (TaskTermBean) qry.getSingleResult();
       int term = taskTerm.getTerm();
    
       Calendar endTerm = Calendar.getInstance();
       endTerm.setTime(task.getStartDate());
       // The term counts calendar days from the start date. A task started at 10:00 with term 5 is
       // late from 10:00 five days later.
       endTerm.add(Calendar.DATE, term);
        
       return Calendar.getInstance().after(endTerm);
	}
	
	/**
	 * Computes the same deadline as isTaskLate but returns it instead of comparing;
	 * TaskDefSpecBean formats it into the start mail.
	 */
	public Date getTaskTerm(Task task) {
    	   Query qry = em.createQuery("From TaskTermBean WHERE taskDef = :def");
       qry.setParameter("def", task.getTaskDef());
       TaskTermBean taskTerm = (TaskTermBean) qry.getSingleResult();
       int term = taskTerm.getTerm();
    
       Calendar endTerm = Calendar.getInstance();
       endTerm.setTime(task.getStartDate());
       endTerm.add(Calendar.DATE, term);
       
       return endTerm.getTime();
	}

    public void descartarTask(Task acaoPendente) {
        TaskBean taskBean = (TaskBean) acaoPendente;
        
        // DISCARDED excludes the task from findTask and the status-based pending finders, while
        // endDate stays null.
        taskBean.setStatus(TaskStatus.DISCARDED);
        
        em.merge(taskBean);
    }

    public List<Task> findPendingTaskByParam(String param) {
        // Returns raw pending rows by param, without the spec's isPending filter or any role
        // check.
        Query query = em
        .createQuery("SELECT task FROM TaskBean task WHERE task.param = :param AND task.status = :status");

        query.setParameter("param", param);
        query.setParameter("status", TaskStatus.PENDDING);
        
        return (List<Task>) query.getResultList();
    }
}
