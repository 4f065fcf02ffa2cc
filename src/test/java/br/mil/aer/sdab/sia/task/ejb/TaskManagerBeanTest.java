/*
 * Drives the task engine end to end through the TaskManagerBean/local lookup after signing in as
 * the test user. The first test starts two tasks whose params share a nanoTime prefix and checks
 * them through each finder. It then waits for the start mail, ends one task and discards the
 * other. The second test schedules two priority-raising jobs and polls until both tasks turn HIGH.
 * countParams narrows every returned list to this run's params, since the same server also holds
 * tasks left by other runs and tests.
 */
package br.mil.aer.sdab.sia.task.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.task.TaskPriority;
import br.mil.aer.sdab.sia.task.TaskSearchOptions;
import br.mil.aer.sdab.sia.task.TaskStatus;
import br.mil.aer.sdab.sia.task.schedule.ScheduleManager;
import br.mil.aer.sdab.sia.task.schedule.ejb.RisePriorityJob;
import br.mil.aer.sdab.sia.user.Role;

import jakarta.mail.internet.MimeMessage;

import java.util.Date;
import java.util.List;

import javax.naming.InitialContext;

import org.junit.Test;

/** The task engine through TaskManagerBean/local, signed in as the test user (role requester). */
public class TaskManagerBeanTest extends SiaTestCase {

	@Test
	public void startsListsEndsAndDiscardsTasksAndMailsTheRoleHolders() throws Exception {
		InitialContext context = login(USER, PASSWORD);
		try {
			TaskManager manager = (TaskManager) context.lookup("TaskManagerBean/local");
			// The nanoTime prefix keeps this run's params apart from others. Because second begins
			// with first, countParams(…, first) counts both tasks and gives 2 while both are open.
			String first = "task-" + System.nanoTime();
			String second = first + "-2";
			for (String param : new String[] { first, second }) {
				Task task = manager.createTask(param, TaskDef.SOLICITAR_PPM);
				task.setDescription("Tarefa " + param);
				manager.startTask(task);
			}

			// Only the first param is asked for, across the two TaskDefs, so exactly one task is
			// expected.
			assertEquals(1, manager.findPendingTask(first, TaskDef.SOLICITAR_PPM, TaskDef.AVALIAR_PPM).size());
			// Both started tasks are expected at LOW and none at HIGH, because nothing has raised
			// their priority yet.
			assertEquals(2, countParams(manager.findPendingTask(TaskPriority.LOW), first));
			assertEquals(0, countParams(manager.findPendingTask(TaskPriority.HIGH), first));
			TaskSearchOptions options = new TaskSearchOptions();
			options.setDescription(first);
			options.setRole(Role.requester);
			// The description filter matches both tasks, since "Tarefa " + second also contains
			// first. Switching the role to one the tasks were not started for must give an empty
			// list.
			assertEquals(2, manager.findFindPendingTasks(options).size());
			options.setRole(Role.analisador_credito);
			assertTrue(manager.findFindPendingTasks(options).isEmpty());
			assertFalse(manager.isTaskLate(manager.findTask(first, TaskDef.SOLICITAR_PPM)));

			// The default hook mails "taskstart" through the queue to the holders of the role.
			MimeMessage mail = awaitMail("Tarefa " + first);
			assertNotNull(mail);
			// Other tests' users may hold the role too.
			assertTrue(java.util.Arrays.toString(mail.getAllRecipients()).contains("teste@localhost"));

			// Ending returns the task as EXECUTED, and findFinishedTask then finds it with an end
			// date set.
			Task ended = manager.endTask(first, TaskDef.SOLICITAR_PPM);
			assertEquals(TaskStatus.EXECUTED, ended.getStatus());
			assertNotNull(manager.findFinishedTask(first, TaskDef.SOLICITAR_PPM).getEndDate());
			// Ending again finds no open task and does nothing.
			assertNull(manager.endTask(first, TaskDef.SOLICITAR_PPM));

			// Discarding the second task leaves nothing under its param. With the first already
			// ended, no LOW pending task starts with the shared prefix, hence the 0 below.
			manager.descartarTask(manager.findTask(second, TaskDef.SOLICITAR_PPM));
			assertNull(manager.findTask(second, TaskDef.SOLICITAR_PPM));
			assertTrue(manager.findPendingTaskByParam(second).isEmpty());
			assertEquals(0, countParams(manager.findPendingTask(TaskPriority.LOW), first));
		} finally {
			context.close();
		}
	}

	@Test
	public void aJobScheduledOnceRunsOnItsTimeAndDate() throws Exception {
		InitialContext context = login(USER, PASSWORD);
		try {
			TaskManager manager = (TaskManager) context.lookup("TaskManagerBean/local");
			ScheduleManager scheduler = (ScheduleManager) context.lookup("ScheduleManagerBean/local");
			String param = "timer-" + System.nanoTime();
			for (String p : new String[] { param, param + "-2" }) {
				manager.startTask(manager.createTask(p, TaskDef.SOLICITAR_PPM));
			}
			// One job takes a delay of 100 and the other an absolute Date 100 ms ahead, so both
			// schedule overloads are exercised.
			scheduler.schedule(100, new RisePriorityJob(param, TaskPriority.HIGH, TaskDef.SOLICITAR_PPM));
			scheduler.schedule(new Date(System.currentTimeMillis() + 100), new RisePriorityJob(param + "-2", TaskPriority.HIGH, TaskDef.SOLICITAR_PPM));
			// Polls every 100 ms for at most 50 rounds, about 5 seconds, and stops as soon as both
			// tasks are HIGH. The assertion after the loop fails if the timers have not fired by
			// then.
			for (int i = 0; i < 50 && countParams(manager.findPendingTask(TaskPriority.HIGH), param) < 2; i++) {
				Thread.sleep(100);
			}
			assertEquals(2, countParams(manager.findPendingTask(TaskPriority.HIGH), param));
		} finally {
			context.close();
		}
	}

	/**
	 * Counts the tasks whose param starts with prefix; an empty list gives 0.
	 */
	private static int countParams(List<Task> tasks, String prefix) {
		int count = 0;
		for (Task task : tasks) {
			if (task.getParam().startsWith(prefix)) {
				count++;
			}
		}
		return count;
	}
}
