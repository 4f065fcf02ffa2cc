/* Supplier search results: no client-side behaviour beyond the grid links. */
