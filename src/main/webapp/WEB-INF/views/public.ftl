<#-- plain "public" view of TemplateAction: the page at the requested path -->
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>${request.servletPath}</title></head>
<body data-view="public" data-path="${request.servletPath}">
<p>${request.servletPath}</p>
<p>${sysTime?string("yyyy-MM-dd HH:mm:ss")}</p>
</body></html>
