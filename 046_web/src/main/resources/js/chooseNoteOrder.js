/* Note order search (noteorder/Choose): no behaviour beyond the form itself. */
