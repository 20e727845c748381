<#-- plain edit page of a CrudAction: the entity as the action holds it -->
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>edit</title></head>
<body data-view="editPage">
<form method="post" action="${request.contextPath}${request.servletPath?replace('!getById', '!edit')}">
<input type="hidden" name="entity.id" value="${(entity.id)!}"/>
<input type="text" name="entity.name" value="${(entity.name)!}"/>
<input type="text" name="entity.code" value="${(entity.code)!}"/>
</form>
</body></html>
