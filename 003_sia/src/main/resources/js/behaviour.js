/* Behaviour rules of the pages (CSS selectors to event handlers). */
