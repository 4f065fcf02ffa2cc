/* The city select lists the cities of the chosen state; stateEvents.js reloads it when the state changes. */
