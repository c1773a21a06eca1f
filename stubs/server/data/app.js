document.title += " (patched)";
