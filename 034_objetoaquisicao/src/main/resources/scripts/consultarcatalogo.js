/* consultarcatalogo: no behaviour beyond the forms' own submits */
